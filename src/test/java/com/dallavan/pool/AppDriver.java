package com.dallavan.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.main.SplashActivity;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.model.LoginBody;
import com.dallavan.pool.modules.login.model.LoginVerifyBody;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

/**
 * Drives the app as a user does, for the job tests (run with {@code @RunWith(RobolectricTestRunner)},
 * {@code @LooperMode(PAUSED)}, {@code @Config(application = PoolApplication.class)}): starts the
 * stand-in server and points the app at it, signs the demo user in, opens the launcher, follows
 * the activities the app starts, finds what a window shows by its words (Views and Compose alike),
 * taps, types and writes screenshots to target/screenshots/.
 */
public final class AppDriver {
  public final PoolStubServer server;
  public final String base;
  public String token;

  private AppDriver(PoolStubServer server) {
    this.server = server;
    this.base = "http://127.0.0.1:" + server.port() + "/";
  }

  /** Starts the stand-in server and points the app at it (DataStore "url" and UrlConfig). */
  public static AppDriver start() throws Exception {
    AppDriver driver = new AppDriver(new PoolStubServer(0).start());
    // ClickUtils keeps the last tap in statics, on the clock Robolectric starts again for each test:
    // forget an earlier test's tap, or the same view tapped again in this JVM counts as a double tap.
    for (String name : new String[] {"lastClickTime", "lastClickViewId"}) {
      java.lang.reflect.Field field = com.dallavan.pool.utils.ClickUtils.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, name.endsWith("Time") ? (Object) 0L : (Object) 0);
    }
    // Sp keeps its files in a static cache under weak references: drop an earlier test's, so this
    // test reads and writes its own files whether or not a collection cleared the cache.
    java.lang.reflect.Field spCache = com.dallavan.pool.utils.Sp.class.getDeclaredField("mSpCache");
    spCache.setAccessible(true);
    ((java.util.Map<?, ?>) spCache.get(null)).clear();
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    DataStoreManager.dataStoreWriteSafe(app, "url", driver.base);
    UrlConfig.setUrls(driver.base, driver.base, driver.base);
    // The application sets the URL cached in DataStore (an earlier test's server) from a background
    // thread at its start; if that lands after this, the stand-in's URL is set again.
    for (int i = 0; i < 10; i++) {
      Thread.sleep(50);
      if (!driver.base.equals(UrlConfig.getApiUrl())) UrlConfig.setUrls(driver.base, driver.base, driver.base);
    }
    return driver;
  }

  /** Signs out and stops the server (for {@code @After}). */
  public void stop() {
    UserInfoManager.logout();
    server.stop();
  }

  /** The demo user of the server's state. */
  public State.User demo() {
    return server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
  }

  /** From Home, the sign-in entry, then the sign-in form filled and Login tapped; the form's screen. */
  public static LoginActivity submitSignIn(MainActivity main, String account, String password) {
    tap(main.findViewById(R.id.tx_login_and_register));
    LoginActivity login = next(main, LoginActivity.class);
    typeInto("Enter account", account);
    typeInto("Enter password", password);
    tap("Login");
    return login;
  }

  /**
   * Signs the demo user in as LoginActivity and LoginVerifyActivity do (password, then the Google
   * code, saved through UserInfoManager). The sign-in screens have their own job test.
   */
  public void signInDemo() throws Exception {
    AuthRepository auth = AuthRepository.Companion.get();
    NetResponse<LoginData> first = run(c -> auth.signIn("geetest",
        new LoginBody(State.DEMO_ACCOUNT, State.DEMO_PASSWORD), c));
    assertEquals(PoolStubServer.NEED_VERIFY, first.getCode());
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    LoginData data = run(c -> auth.signInVerify(new LoginVerifyBody(State.DEMO_ACCOUNT, code,
        "google_code", first.getData().getToken()), c));
    token = data.getToken();
    UserInfoManager.INSTANCE.saveUserInfo(data, false);
    UserInfoManager.notifyLoggedIn();
    // The main account id is cached at once but written to DataStore in the background; a DataStore
    // emission from before the write drops it from the cache for a moment. Wait until it reads steadily.
    int[] steady = {0};
    await("the main account id stored", () ->
        UserInfoManager.INSTANCE.getMainUserId().isEmpty() ? (steady[0] = 0) > 0 : ++steady[0] >= 3);
  }

  /** The launcher intent: SplashActivity, then after one second MainActivity (Home). */
  public MainActivity launch() {
    Intent launcher = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    idle(1100);
    MainActivity main = next(splash, MainActivity.class);
    idle(500);
    return main;
  }

  @SuppressWarnings("unchecked")
  public static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  /** Runs the main looper for that long (looper time), letting background work land meanwhile. */
  public static void idle(long millis) {
    for (long left = millis; left > 0; left -= 50) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /** Where the view stands on the screen (x, y). */
  public static int[] at(View view) {
    int[] xy = new int[2];
    view.getLocationOnScreen(xy);
    return xy;
  }

  /** Whether {@code after} stands on the line of {@code first}, to its right. */
  public static boolean beside(View first, View after) {
    int[] a = at(first), b = at(after);
    return b[0] >= a[0] + first.getWidth() && b[1] < a[1] + first.getHeight() && a[1] < b[1] + after.getHeight();
  }

  /** Whether {@code upper} ends at or above the top of {@code lower}. */
  public static boolean above(View upper, View lower) {
    return at(upper)[1] + upper.getHeight() <= at(lower)[1];
  }

  /** Idles until the condition holds (60 s of wall-clock time at most), else fails with what. */
  public static void await(String what, BooleanSupplier condition) {
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (condition.getAsBoolean()) return;
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    String toast = lastToast();
    fail("Timed out waiting for: " + what + (toast == null ? "" : " (last toast: " + toast + ")"));
  }

  /** The words of the last toast the app showed (its own toast view's text), or null. */
  public static String lastToast() {
    Toast toast = ShadowToast.getLatestToast();
    if (toast == null) return null;
    View view = toast.getView();
    TextView message = view == null ? null : view.findViewById(R.id.tvMessage);
    CharSequence text = message != null ? message.getText() : ShadowToast.getTextOfLatestToast();
    return text == null ? null : text.toString();
  }

  /** Idles until the supplier gives a value (60 s at most). */
  public static <T> T await(String what, Supplier<T> value) {
    Object[] seen = new Object[1];
    await(what, () -> (seen[0] = value.get()) != null);
    @SuppressWarnings("unchecked") T result = (T) seen[0];
    return result;
  }

  /** The activity that {@code from} (or the app) started last, created and resumed. */
  public static <A extends Activity> A next(Activity from, Class<A> type) {
    Intent intent = await(type.getSimpleName() + " started", () -> {
      Intent i = Shadows.shadowOf(from).getNextStartedActivity();
      if (i == null) i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      return i;
    });
    assertNotNull(intent.getComponent());
    assertEquals(type.getName(), intent.getComponent().getClassName());
    A activity = Robolectric.buildActivity(type, intent).setup().get();
    idle(300);
    return activity;
  }

  /** The intent that {@code from} (or the app) started last, implicit ones too. */
  public static Intent started(Activity from) {
    return await("an activity started", () -> {
      Intent i = Shadows.shadowOf(from).getNextStartedActivity();
      return i != null ? i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    });
  }

  /** Hands the result {@code child} finished with to {@code parent}, which started it for a result. */
  public static void deliverResult(Activity parent, Activity child) {
    await(child.getClass().getSimpleName() + " finished", child::isFinishing);
    Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
        Shadows.shadowOf(child).getResultIntent());
    idle(300);
  }

  /** The activity that {@code from} started by an implicit intent, resolved by the app's manifest, created. */
  public static <A extends Activity> A nextResolved(Activity from, Class<A> type) {
    Intent intent = await(type.getSimpleName() + " started", () -> {
      Intent i = Shadows.shadowOf(from).getNextStartedActivity();
      if (i == null) i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      return i;
    });
    android.content.pm.ResolveInfo resolved = from.getPackageManager().resolveActivity(intent, 0);
    assertNotNull("nothing handles " + intent, resolved);
    assertEquals(type.getName(), resolved.activityInfo.name);
    A activity = Robolectric.buildActivity(type, new Intent(intent).setClassName(from, type.getName())).setup().get();
    idle(300);
    return activity;
  }

  /** The user is back on that screen after the one over it closed: it is paused and resumed. */
  public static void backTo(Activity screen) {
    android.app.Instrumentation instrumentation =
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
    instrumentation.callActivityOnPause(screen);
    instrumentation.callActivityOnResume(screen);
    idle(300);
  }

  /** Every window's root view, the activity's, dialogs', pop-ups' and Compose dialogs'. */
  @SuppressWarnings("unchecked")
  public static List<View> windows() {
    try {
      Class<?> global = Class.forName("android.view.WindowManagerGlobal");
      Object instance = global.getMethod("getInstance").invoke(null);
      Field views = global.getDeclaredField("mViews");
      views.setAccessible(true);
      return new ArrayList<>((List<View>) views.get(instance));
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The shown view with that id in any window, last window first (for views without words). */
  @SuppressWarnings("unchecked")
  public static <V extends View> V find(int id) {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View found = roots.get(i).findViewById(id);
      if (found != null && found.isShown()) return (V) found;
    }
    return null;
  }

  /** A shown TextView (or EditText hint) whose words contain text, in any window, last window first. */
  public static TextView findText(String text) {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      TextView found = findText(roots.get(i), text);
      if (found != null) return found;
    }
    return null;
  }

  public static TextView findText(View view, String text) {
    if (view == null || !view.isShown()) return null;
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      if (tv.getText().toString().contains(text)
          || (tv.getText().length() == 0 && tv.getHint() != null && tv.getHint().toString().contains(text))) {
        return tv;
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findText(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Compose nodes (merged semantics) of every window whose text, edit text or description contains text. */
  public static List<SemanticsNode> nodes(String text) {
    List<SemanticsNode> result = new ArrayList<>();
    for (View root : windows()) collectNodes(root, text, result);
    return result;
  }

  private static void collectNodes(View view, String text, List<SemanticsNode> out) {
    if (view instanceof RootForTest && view.isAttachedToWindow()) {
      // Compose measures what changed inside it when the view draws, which Robolectric never does.
      ((RootForTest) view).measureAndLayoutForTest();
      for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(
          ((RootForTest) view).getSemanticsOwner(), true, true)) {
        if (words(node).contains(text)) out.add(node);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collectNodes(group.getChildAt(i), text, out);
    }
  }

  /** The words a Compose node shows: its texts, edit text and content descriptions. */
  public static String words(SemanticsNode node) {
    StringBuilder words = new StringBuilder();
    List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
    if (texts != null) for (AnnotatedString t : texts) words.append(t.getText()).append(' ');
    AnnotatedString edit = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
    if (edit != null) words.append(edit.getText()).append(' ');
    List<String> descriptions = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
    if (descriptions != null) for (String d : descriptions) words.append(d).append(' ');
    return words.toString();
  }

  /** True when a window shows the words, as a View or in Compose. */
  public static boolean shows(String text) {
    return findText(text) != null || !nodes(text).isEmpty();
  }

  /** Waits until a window shows the words. */
  public static void awaitText(String text) {
    await("\"" + text + "\" shown", () -> shows(text));
  }

  /** Taps what shows the words: the View (or its nearest clickable parent) or the Compose node. */
  public static void tap(String text) {
    awaitText(text);
    TextView view = findText(text);
    if (view != null) {
      tap(view);
      return;
    }
    tapCompose(text);
  }

  /** Taps the Compose node that shows the words (or its nearest clickable parent), passing over Views. */
  public static void tapCompose(String text) {
    await("\"" + text + "\" shown in Compose", () -> !nodes(text).isEmpty());
    for (SemanticsNode node : nodes(text)) {
      for (SemanticsNode n = node; n != null; n = n.getParent()) {
        AccessibilityAction<Function0<Boolean>> click =
            n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
        if (click != null && click.getAction() != null) {
          click.getAction().invoke();
          idle(300);
          return;
        }
      }
    }
    fail("Nothing to tap shows \"" + text + "\"");
  }

  /** Taps the Compose node that shows the words (or its nearest clickable parent), whatever Views show them. */
  public static void tapNode(String text) {
    await("\"" + text + "\" shown in Compose", () -> !nodes(text).isEmpty());
    for (SemanticsNode node : nodes(text)) {
      for (SemanticsNode n = node; n != null; n = n.getParent()) {
        AccessibilityAction<Function0<Boolean>> click =
            n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
        if (click != null && click.getAction() != null) {
          click.getAction().invoke();
          idle(300);
          return;
        }
      }
    }
    fail("Nothing to tap shows \"" + text + "\"");
  }

  /**
   * Taps what shows the words on that screen or in the windows opened over it (dialogs), not in
   * the screens under it that the system would have stopped.
   */
  public static void tapOn(Activity screen, String text) {
    await("\"" + text + "\" shown on " + screen.getClass().getSimpleName(), () -> {
      List<View> all = windows();
      for (View root : all.subList(Math.max(0, all.indexOf(screen.getWindow().getDecorView())), all.size())) {
        TextView view = findText(root, text);
        if (view != null) {
          tap(view);
          return true;
        }
        List<SemanticsNode> found = new ArrayList<>();
        collectNodes(root, text, found);
        for (SemanticsNode node : found) {
          for (SemanticsNode n = node; n != null; n = n.getParent()) {
            AccessibilityAction<Function0<Boolean>> click =
                n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            if (click != null && click.getAction() != null) {
              click.getAction().invoke();
              idle(300);
              return true;
            }
          }
        }
      }
      return false;
    });
  }

  /** A finger's tap at that point of a window (for controls that take touches but carry no click action). */
  public static void touch(View window, float x, float y) {
    long now = android.os.SystemClock.uptimeMillis();
    android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
    android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
    window.dispatchTouchEvent(down);
    window.dispatchTouchEvent(up);
    down.recycle();
    up.recycle();
    idle(300);
  }

  /** Taps a view (or its nearest clickable parent). */
  public static void tap(View view) {
    View target = view;
    while (target != null && !target.isClickable() && target.getParent() instanceof View) {
      target = (View) target.getParent();
    }
    if (target == null || !target.isClickable()) target = view;
    target.performClick();
    idle(300);
  }

  /** A shown view with that id, in the last window that has one (a dialog's before its activity's). */
  public static View view(int id) {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View found = roots.get(i).findViewById(id);
      if (found != null && found.isShown()) return found;
    }
    return null;
  }

  /** Taps a view as a finger does, pressed while it clicks (switches that act only on a user's press). */
  public static void press(View view) {
    view.setPressed(true);
    view.performClick();
    view.setPressed(false);
    idle(300);
  }

  /** Taps the clickable Compose node with no words of its own (a check box) left of the words, in their row. */
  public static void tapLeftOf(String text) {
    tapBeside(text, true);
  }

  /** Taps the clickable Compose node with no words of its own (a check box) right of the words, in their row. */
  public static void tapRightOf(String text) {
    tapBeside(text, false);
  }

  private static void tapBeside(String text, boolean left) {
    awaitText(text);
    SemanticsNode at = nodes(text).get(0);
    androidx.compose.ui.geometry.Rect box = at.getBoundsInRoot();
    SemanticsNode best = null;
    float bestGap = Float.MAX_VALUE;
    for (SemanticsNode n : nodes("")) {
      AccessibilityAction<Function0<Boolean>> click =
          n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
      androidx.compose.ui.geometry.Rect b = n.getBoundsInRoot();
      float middle = (b.getTop() + b.getBottom()) / 2;
      float gap = left ? box.getLeft() - b.getRight() : b.getLeft() - box.getRight();
      if (click == null || rootOf(n).getId() != rootOf(at).getId() || !words(n).isEmpty()
          || middle < box.getTop() || middle > box.getBottom() || gap < 0 || gap >= bestGap) continue;
      best = n;
      bestGap = gap;
    }
    if (best == null) fail("Nothing to tap beside \"" + text + "\"");
    best.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    idle(300);
  }

  /** Types into a View field, or into the Compose text field whose words (label, hint, text) contain label. */
  public static void type(EditText field, String text) {
    field.requestFocus();
    field.setText(text);
    idle(100);
  }

  public static void typeInto(String label, String text) {
    awaitText(label);
    TextView view = findText(label);
    if (view instanceof EditText) {
      type((EditText) view, text);
      return;
    }
    for (SemanticsNode node : nodes(label)) {
      AccessibilityAction<Function1<AnnotatedString, Boolean>> set =
          node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
      if (set != null && set.getAction() != null) {
        set.getAction().invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
        idle(200);
        return;
      }
    }
    fail("No field shows \"" + label + "\"");
  }

  /**
   * Waits until the activity's window shows the words, drawing it between looks: a Compose list
   * lays its new items out when it is drawn.
   */
  public static void awaitDrawn(Activity activity, String text) {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    await("\"" + text + "\" drawn", () -> {
      root.draw(new Canvas(bitmap));
      return shows(text);
    });
  }

  /**
   * Each text's words read on what its window draws behind them (the text hidden), at the corners
   * and middle of its box: opaque there, and 4.5:1 contrast. A dialog on a transparent window
   * draws nothing behind its words, so they would stand on the dimmed screen.
   */
  public static void assertReadsOnItsWindow(TextView... texts) {
    for (TextView t : texts) {
      View root = t.getRootView();
      Bitmap behind = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      t.setVisibility(View.INVISIBLE);
      root.draw(new Canvas(behind));
      t.setVisibility(View.VISIBLE);
      int[] xy = new int[2];
      t.getLocationInWindow(xy);
      int[][] points = {{xy[0], xy[1]}, {xy[0] + t.getWidth() - 1, xy[1] + t.getHeight() - 1},
          {xy[0] + t.getWidth() / 2, xy[1] + t.getHeight() / 2}};
      for (int[] p : points) {
        int c = behind.getPixel(p[0], p[1]);
        assertEquals("behind \"" + t.getText() + "\" at " + p[0] + "," + p[1], 0xFF, Color.alpha(c));
        double contrast = contrast(c, t.getCurrentTextColor());
        assertTrue("\"" + t.getText() + "\" reads on its background: " + contrast, contrast >= 4.5);
      }
    }
  }

  /** The contrast ratio of two colours (WCAG): 1 for the same luminance, 21 for black on white. */
  public static double contrast(int background, int text) {
    float a = Color.luminance(background), b = Color.luminance(text);
    return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
  }

  /** Taps the first clickable Compose node inside the view: a control that shows no words, such as an icon. */
  public static void tapClickableIn(View composeView) {
    for (SemanticsNode node : nodesIn(composeView)) {
      AccessibilityAction<Function0<Boolean>> click =
          node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
      if (click != null && click.getAction() != null) {
        click.getAction().invoke();
        idle(300);
        return;
      }
    }
    fail("Nothing clickable in " + composeView);
  }

  /** Types into the first empty Compose text field (one whose hint hides while it has focus), last window first. */
  public static void typeIntoEmpty(String text) {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      for (SemanticsNode node : nodesIn(roots.get(i))) {
        AccessibilityAction<Function1<AnnotatedString, Boolean>> set =
            node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
        AnnotatedString edit = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
        if (set != null && set.getAction() != null && (edit == null || edit.getText().isEmpty())) {
          set.getAction().invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
          idle(200);
          return;
        }
      }
    }
    fail("No empty field to type into");
  }

  private static List<SemanticsNode> nodesIn(View root) {
    List<SemanticsNode> result = new ArrayList<>();
    collectNodes(root, "", result);
    return result;
  }

  /** Types into the Compose text field right below the words label (a field that shows no words of its own). */
  public static void typeIntoFieldBelow(String label, String text) {
    awaitText(label);
    SemanticsNode at = nodes(label).stream().filter(n -> words(n).trim().equals(label)).findFirst()
        .orElse(nodes(label).get(0));
    SemanticsNode field = null;
    for (SemanticsNode node : nodes("")) {
      if (rootOf(node).getId() != rootOf(at).getId()
          || node.getBoundsInRoot().getTop() < at.getBoundsInRoot().getBottom()
          || node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null) == null) continue;
      if (field == null || node.getBoundsInRoot().getTop() < field.getBoundsInRoot().getTop()) field = node;
    }
    if (field == null) fail("No field below \"" + label + "\"");
    AccessibilityAction<Function1<AnnotatedString, Boolean>> set =
        field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
    set.getAction().invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
    idle(200);
  }

  private static SemanticsNode rootOf(SemanticsNode node) {
    while (node.getParent() != null) node = node.getParent();
    return node;
  }

  /** Writes what the activity's window (and the windows opened after it) show to target/screenshots/name.png. */
  public static File shot(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    List<View> windows = windows();
    for (View window : windows.subList(windows.indexOf(root) + 1, windows.size())) {
      if (window.isShown() && window.getWidth() > 0) {
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        canvas.save();
        canvas.translate(at[0], at[1]);
        window.draw(canvas);
        canvas.restore();
      }
    }
    File dir = new File("target/screenshots");
    dir.mkdirs();
    File file = new File(dir, name + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
