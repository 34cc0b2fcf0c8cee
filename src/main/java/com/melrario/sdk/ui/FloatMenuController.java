/*
 * Builds and drives the floating logo menu shown over a game activity. The constructor fixes the
 * menu items once. The account entry is always added. A support entry follows when support is
 * enabled, then a website entry when the app has a website and its store status is not 2. show
 * creates the menu on its first call and re-shows it afterwards, and one second later sets the
 * account item's badge from the current user's bind status. destroy tears the menu down and drops
 * the activity.
 */
package com.melrario.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrario.sdk.R;
import com.melrario.sdk.account.AccountManager;
import com.melrario.sdk.account.SdkManager;
import com.melrario.sdk.activities.IRGAccountActivity;
import com.melrario.sdk.utils.IntentUtils;
import com.melrario.sdk.utils.TextUtils2;
import com.melrario.sdk.data.model.AppInfo;
import com.melrario.sdk.data.model.UserInfo;
import com.yw.game.floatmenu.FloatItem;
import com.yw.game.floatmenu.FloatLogoMenu;
import com.yw.game.floatmenu.FloatMenuView;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuController {

    /**
     * Filled once in the constructor. Index 0 is always the account item, which updateDotNum
     * relies on.
     */
    private final ArrayList<FloatItem> items = new ArrayList<>();

    private FloatLogoMenu logoMenu;
    private Activity activity;

    public FloatMenuController(Activity context) {
        activity = context;
        // Names and icon ids are parallel lists, so index i in each belongs to the same item.
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.irg_txt_uc_account));
        List<Integer> iconIds = new ArrayList<>();
        iconIds.add(R.drawable.irg_icon_account);
        AppInfo appInfo = SdkManager.getInstance().getAppInfo();
        if (SdkManager.getInstance().isSupportEnabled()) {
            names.add(context.getString(R.string.irg_txt_uc_support));
            iconIds.add(R.drawable.irg_icon_support);
        }
        if (!TextUtils2.isEmpty(appInfo.getWebsite()) &&
                appInfo.getStoreStatus() != 2) {
            names.add(context.getString(R.string.irg_txt_uc_discord));
            iconIds.add(R.drawable.irg_icon_discord);
        }
        for (int i = 0; i < names.size(); i++) {
            // Both colors are ARGB with alpha 0x99, a partly transparent black. Icons are decoded
            // from the SDK context's resources, not the activity's.
            items.add(new FloatItem(names.get(i), 0x99000000, 0x99000000,
                    BitmapFactory.decodeResource(SdkManager.getInstance().context.getResources(), iconIds.get(i))));
        }
    }

    private void updateDotNum() {
        // The account item is added unconditionally in the constructor, so index 0 exists.
        FloatItem item = items.get(0);
        if (item != null) {
            UserInfo info = AccountManager.getInstance().getCurrentUser();
            if (info != null)
                item.dotNum = String.valueOf(info.getBindStatus() == 0 ? 1 : 0);
        }
    }

    public void destroy() {
        if (logoMenu != null)
            logoMenu.destoryFloat();
        // Clearing logoMenu makes a later show build a fresh menu instead of re-showing this one.
        logoMenu = null;
        activity = null;
    }

    public void hide() {
        if (logoMenu != null) {
            logoMenu.hide();
        }
    }

    public void show() {
        // The first call builds the menu with the items fixed at construction, and later calls
        // only re-show it.
        if (logoMenu == null) {
            logoMenu = new FloatLogoMenu.Builder()
                    .withActivity(activity)
                    .logo(BitmapFactory.decodeResource(SdkManager.getInstance().context.getResources(), R.drawable.irg_icon_float))
                    .drawCicleMenuBg(true)
                    .backMenuColor(0xffe4e3e1)
                    .setBgDrawable(SdkManager.getInstance().context.getResources().getDrawable(R.drawable.irg_shape_float))
                    .setFloatItems(items) //add menu list
                    .defaultLocation(0)
                    .drawRedPointNum(false)
                    .showWithListener(new FloatMenuView.OnMenuClickListener() { //Float show
                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void onItemClick(int position, String name) {
                            // Positions map to fixed actions: 0 opens the account activity, 1
                            // tries support mail and then the website, and 2 opens the website.
                            if (position == 0) {
                                Intent accountIntent = new Intent(SdkManager.getInstance().context, IRGAccountActivity.class);
                                SdkManager.getInstance().context.startActivity(accountIntent);
                            } else if (position == 1) {
                                // Support mail wins when it is set. Otherwise the website is
                                // opened, and with neither nothing happens.
                                if (!TextUtils2.isEmpty(SdkManager.getInstance().getAppInfo().getSupportMail())) {
                                    IntentUtils.openSupportMail(activity);
                                } else if (!TextUtils.isEmpty(SdkManager.getInstance().getAppInfo().getWebsite())) {
                                    IntentUtils.openUrl(SdkManager.getInstance().context, SdkManager.getInstance().getAppInfo().getWebsite());
                                }
                            } else if (position == 2) {
                                IntentUtils.openUrl(SdkManager.getInstance().context, SdkManager.getInstance().getAppInfo().getWebsite());
                            }
                        }
                    });
        } else {
            logoMenu.show();
        }
        // Posted to the main looper with a 1000 ms delay, and every show call posts another
        // update.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDotNum();
            }
        }, 1000);
    }
}
