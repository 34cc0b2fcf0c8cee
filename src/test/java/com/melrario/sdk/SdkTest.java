/*
 * Robolectric tests that run the SDK against an AccountServer created per test, with the
 * SdkManager and AccountManager singletons cleared first and a plain Activity as the game. The
 * test object is the login callback, appending each outcome to results. The server override
 * records every form it answers and can refuse the first guest requests. Logins finish
 * asynchronously, so tests wait with await before asserting.
 */
package com.melrario.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.melrario.example.GameActivity;
import com.melrario.sdk.account.*;
import com.melrario.sdk.activities.*;
import com.melrario.sdk.data.model.UserInfo;
import com.melrario.sdk.ui.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import server.AccountServer;

/** The game's callback, in a game with fresh SDK singletons and a stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest implements IRGCallback.ILoginCallBack {
    /** Guest requests answered with guestError first. */
    private int takenAnswers, guestError = 28;
    /**
     * Every form answered, including those from register, which calls the server directly; after
     * two registers, the first posted form sits at index 2.
     */
    private final List<Map<String, String>> forms = new ArrayList<>();
    /**
     * A UserInfo per success, a "fail N" string per refusal and "error" per error, in arrival
     * order.
     */
    private final List<Object> results = new ArrayList<>();
    private AccountServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        reset(SdkManager.class);
        reset(AccountManager.class);
        server = new AccountServer(0) {
            @Override
            public synchronized String answer(String path, Map<String, String> form) {
                forms.add(form);
                // Post-decrement makes takenAnswers the count of refused guest requests: with 1,
                // the first guest request sees 1 > 0 and is refused, and the next sees 0 and gets
                // the normal answer. Other paths never decrement it.
                return path.endsWith("guest") && takenAnswers-- > 0 ? "{\"errorCode\":" + guestError + "}" : super.answer(path, form);
            }
        };
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void reset(Class<?> singleton) throws Exception {
        // Works for any singleton kept in a static field named instance; the next getInstance then
        // creates a new one.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void init(String settings) {
        // settings is pasted after the serverUrl entry, so it must be empty or start with a comma:
        // ,"loginUiEnabled":true gives {"serverUrl":"<url>","loginUiEnabled":true}.
        SdkManager.getInstance().init(game, "{\"serverUrl\":\"" + server.url() + "\"" + settings + "}");
    }

    /** Made on the server, saved as the current user. */
    private UserInfo register(String email) {
        // Calls answer directly rather than over HTTP, with only an email in the form; the reply
        // is stored with saveUser.
        return save(server.answer("/guest", Map.of("email", email)));
    }

    private static UserInfo save(String userJson) {
        UserInfo user = new Gson().fromJson(userJson, UserInfo.class);
        AccountManager.getInstance().saveUser(user);
        return user;
    }

    public void loginSuccess(UserInfo user) {
        results.add(user);
    }

    public void loginFail(UserInfo user) {
        results.add("fail " + user.getErrorCode());
    }

    public void loginError() {
        results.add("error");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns quietly and the
        // following assertion fails instead.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs what the background work posted to the main looper, such as
            // onPostExecute and its callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Accounts are stored, AccountManager alone is cleared as on a restart, and init runs again
     * with every setting. The assertions therefore read the newly parsed settings and the accounts
     * the new manager must load from storage.
     */
    @Test
    public void startReadsSettingsAndAccountsSurviveRestart() throws Exception {
        init("");
        UserInfo guest = register("g@x.c");
        AccountManager.getInstance().switchUser(guest, true);
        register("o@x.c");
        AccountManager.getInstance().setGuestUid("");
        register("p@x.c");
        reset(AccountManager.class);
        init(",\"supportMail\":\"a@b.c\",\"storeStatus\":2,\"guestMailDomain\":\"g\",\"loginUiEnabled\":true");
        SdkManager sdk = SdkManager.getInstance();
        assertTrue(sdk.isInitialized() && sdk.isLoginUiEnabled() && sdk.isSupportEnabled() && sdk.context == game);
        assertEquals("g2", sdk.getGuestMailDomain() + sdk.getAppInfo().getStoreStatus());
        AccountManager accounts = AccountManager.getInstance();
        assertEquals("o@x.c p@x.c", accounts.getUserAt(1).getShowName() + " " + accounts.getCurrentUser().getShowName());
        assertFalse(accounts.isGuest());
        accounts.setCurrentUserId(guest.getUserId());
        assertTrue(accounts.isGuest());
    }

    /**
     * A saved current user logs in with its token; the same id saved with the token bad is
     * expected to be refused with errorCode 1.
     */
    @Test
    public void rememberedPlayerLogsInAndWrongTokenIsRefused() throws Exception {
        init("");
        UserInfo player = register("p@x.c");
        LoginManager.getInstance().login(game, this);
        await(() -> results.size() > 0);
        assertEquals(player.getToken(), ((UserInfo) results.get(0)).getToken());
        save("{\"userId\":\"" + player.getUserId() + "\",\"token\":\"bad\"}");
        LoginManager.getInstance().login(game, this);
        await(() -> results.size() > 1);
        assertEquals("fail 1", results.get(1));
    }

    /**
     * The property is set before the activity is built, because GameActivity's onCreate reads it;
     * with no stored account, the expected name is the first posted guest email.
     */
    @Test
    public void exampleGameLogsInNewGuest() throws Exception {
        System.setProperty("irg.server", server.url());
        ViewGroup content = Robolectric.buildActivity(GameActivity.class).setup().get().findViewById(android.R.id.content);
        TextView status = (TextView) content.getChildAt(0);
        await(() -> status.length() > 0);
        System.out.println(status.getText());
        assertEquals("Logged in: " + forms.get(0).get("email"), status.getText().toString());
        assertEquals(2, content.getChildCount());
    }

    /**
     * With one refusal queued, the guest form at index 0 is refused and the retried one at index 1
     * must succeed, leave a guest as current and start the credentials popup.
     */
    @Test
    public void takenGuestEmailIsRetriedAndNewGuestSeesCredentials() throws Exception {
        init(",\"guestMailDomain\":\"d\"");
        takenAnswers = 1;
        LoginManager.getInstance().login(game, this);
        await(() -> results.size() > 0);
        Map<String, String> form = forms.get(1);
        assertEquals(16, form.get("email").length());
        assertTrue(AccountManager.getInstance().isGuest() && results.get(0) == AccountManager.getInstance().getCurrentUser());
        TextView shown = Robolectric.buildActivity(IRGGuestPopupActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get().findViewById(R.id.guest_info);
        assertEquals("Email: " + form.get("email") + "\nPassword: " + form.get("password"), shown.getText().toString());
        // Five refusals carrying errorCode 5; loginAsGuest is expected to end in loginFail with
        // that code.
        guestError = takenAnswers = 5;
        LoginManager.getInstance().loginAsGuest(game, false);
        await(() -> results.size() > 1);
        assertEquals("fail 5", results.get(1));
    }

    /**
     * Before init, login reports error at once, so no await is needed; after init, a null activity
     * or callback must neither start a screen nor report anything.
     */
    @Test
    public void loginBeforeInitErrsAndNullArgumentsDoNothing() {
        LoginManager.getInstance().login(game, this);
        assertEquals(List.of("error"), results);
        init(",\"loginUiEnabled\":true");
        LoginManager.getInstance().login(game, null);
        LoginManager.getInstance().login(null, this);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, results.size());
    }

    /**
     * Accounts are stored but none is current, so login opens IRGMainActivity. Picking row 1 and
     * logging in must post a third form, after the two from register, and close the screen.
     */
    @Test
    public void loginScreenLogsPickedAccountIn() throws Exception {
        init(",\"loginUiEnabled\":true");
        register("a@x.c");
        UserInfo second = register("b@x.c");
        AccountManager.getInstance().setCurrentUserId("");
        LoginManager.getInstance().login(game, this);
        IRGMainActivity screen = Robolectric.buildActivity(IRGMainActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals("Choose an account", ShadowToast.getTextOfLatestToast());
        TextView accountText = screen.findViewById(R.id.account_text);
        accountText.performClick();
        UserListPopup unpicked = (UserListPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Swapping in results::add makes any selection callback show up in results, which must
        // stay empty after a plain dismiss.
        unpicked.setOnUserSelectListener(results::add);
        unpicked.dismiss();
        assertEquals(List.of(), results);
        accountText.performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.account_list_view);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("b@x.c", accountText.getText().toString());
        screen.findViewById(R.id.login_btn).performClick();
        await(() -> results.size() > 0);
        assertEquals(3, forms.size());
        assertEquals(second.getToken(), ((UserInfo) results.get(0)).getToken());
        assertTrue(screen.isFinishing());
    }

    /** Taps the float menu's logo, last on the game's content, and returns its row. */
    private ViewGroup openMenu() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The newest float menu is the content frame's last child; its children are the logo, then
        // the item row.
        ViewGroup menu = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Tapping the logo toggles the row open, and a tapped item toggles it shut again, so each
        // call starts from a closed row.
        menu.getChildAt(0).performClick();
        return (ViewGroup) menu.getChildAt(1);
    }

    private Intent tapMenu(int position) {
        openMenu().getChildAt(position).performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * Positions 0, 1 and 2 are expected to open the account centre, a mailto intent for the
     * support address and the website.
     */
    @Test
    public void floatMenuOpensAccountCentreSupportAndWebsite() {
        init(",\"supportMail\":\"a@b.c\",\"website\":\"https://w.c\"");
        String userId = register("c@x.c").getUserId();
        FloatMenuController controller = new FloatMenuController(game);
        controller.show();
        IRGAccountActivity centre = Robolectric.buildActivity(IRGAccountActivity.class, tapMenu(0)).setup().get();
        assertEquals("c@x.c\nID: " + userId + "\nNot bound",
                ((TextView) centre.findViewById(R.id.account_info)).getText().toString());
        centre.findViewById(R.id.switch_btn).performClick();
        assertEquals(IRGMainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
        assertEquals("mailto:a@b.c", tapMenu(1).getDataString());
        assertEquals("https://w.c", tapMenu(2).getDataString());
        View menu = (View) openMenu().getParent();
        controller.hide();
        assertFalse(menu.isShown());
        controller.destroy();
        assertNull(menu.getParent());
    }

    private ViewGroup menuAfterShow(String currentUser) {
        save(currentUser);
        new FloatMenuController(game).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return openMenu();
    }

    /**
     * Without supportMail, item 1 opens the website and bindStatus 0 puts a dot after the first
     * title. With bindStatus 1 and storeStatus 2, the first title is plain Account and the row
     * holds two items.
     */
    @Test
    public void floatMenuItemsFollowSettingsAndBindStatus() {
        init(",\"website\":\"https://w.c\"");
        ViewGroup row = menuAfterShow("{\"userId\":\"5\",\"bindStatus\":0}");
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().endsWith("\u25cf"));
        row.getChildAt(1).performClick();
        assertEquals("https://w.c", shadowOf(game).getNextStartedActivity().getDataString());
        init(",\"supportMail\":\"a@b.c\",\"website\":\"https://w.c\",\"storeStatus\":2");
        row = menuAfterShow("{\"userId\":\"6\",\"bindStatus\":1}");
        assertEquals("Account", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(2, row.getChildCount());
    }
}
