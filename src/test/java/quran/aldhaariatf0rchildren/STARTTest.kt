/*
 * Sets up the host that every screen test shares and tests the start menu on it. After setUpHost,
 * time moves only through idle, in 5 ms main-looper steps with any remainder dropped, so idle(12)
 * moves 10 ms. Screens are entered through show or launchApp, as on a device. Q8Test depends on
 * the same timing, so changing it shifts the waits in both classes.
 */
package quran.aldhaariatf0rchildren

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.security.Permission
import java.time.Duration

/** The device's media decoder takes every clip as 1 s long; Lottie loads at once; frames follow the clock. */
fun setUpHost() {
    // With frames paused, animations advance only as idle moves the clock, so the wiggle and scale
    // checks see fixed moments.
    ShadowChoreographer.setPaused(true)
    // Duration 1000 ms and no preparation delay: a clip starts at once and completes one second
    // later.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    // Replaces a static executor for the whole process, so it has to be set before any Lottie view
    // loads.
    LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
}

/** Moves the clock on in steps of 5 ms, as frames follow one another on a device. */
fun idle(ms: Int) = repeat(ms / 5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)) }

/** Creates, resumes and shows a screen: Robolectric leaves its window hidden, where a device shows it. */
fun <T : Activity> show(screen: Class<T>, intent: Intent): ActivityController<T> {
    val controller = Robolectric.buildActivity(screen, intent).setup()
    // Runs the work the screen posted while starting, before its window is made visible.
    idle(20)
    controller.get().window.decorView.viewRootImpl.dispatchAppVisibility(true)
    // Ten more 5 ms steps, so views can react to becoming visible before the caller looks at them.
    idle(50)
    return controller
}

/** Starts the app as a device does, through the manifest's launcher activity. */
fun launchApp(): START {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // The intent must name START, or show(START::class.java, ...) would not be the screen the
    // device launches.
    assertEquals(START::class.java.name, intent.component!!.className)
    return show(START::class.java, intent).get()
}

@RunWith(RobolectricTestRunner::class)
class STARTTest {

    private val store = "https://play.google.com/store/apps/"

    @Before
    fun setUp() = setUpHost()

    /** Whether the view turns at some moment of the next 100 ms. */
    private fun START.wiggles(id: Int) = (1..10).map { idle(10); findViewById<View>(id).rotation != 0f }.any { it }

    @Test
    fun startOpensLandscapeFullScreenAndAnimates() {
        val start = launchApp()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start.requestedOrientation)
        assertTrue(start.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(start.findViewById<LottieAnimationView>(R.id.lott1).isAnimating)
        for (id in listOf(R.id.q1, R.id.q2, R.id.q3, R.id.q4, R.id.q5, R.id.q6, R.id.q7)) {
            assertTrue(start.findViewById<View>(id).animation is ScaleAnimation)
        }
        for (id in listOf(R.id.tex1_app, R.id.tex2_app, R.id.tex4_app, R.id.tex5_app, R.id.noo, R.id.yess, R.id.text2)) {
            assertEquals(start.textFont, start.findViewById<TextView>(id).typeface)
        }
        // Each wiggles call itself advances 100 ms. So rate is checked at once, more at about 3000
        // ms and share at about 6000 ms after the first check, and neither wiggles early: the
        // three buttons wiggle in turn, about 3 s apart.
        assertTrue(start.wiggles(R.id.rate_app))
        assertFalse(start.wiggles(R.id.more_app))
        idle(2800)
        assertTrue(start.wiggles(R.id.more_app))
        assertFalse(start.wiggles(R.id.share_app))
        idle(2800)
        assertTrue(start.wiggles(R.id.share_app))
    }

    @Test
    fun surahButtonsOpenQ2ToQ8AfterTheClick() {
        val start = launchApp()
        val buttons = listOf(R.id.q1, R.id.q2, R.id.q3, R.id.q4, R.id.q5, R.id.q6, R.id.q7)
        val screens = listOf(Q2::class, Q3::class, Q4::class, Q5::class, Q6::class, Q7::class, Q8::class)
        // One START serves all seven buttons; nextStartedActivity removes the intent it returns,
        // so each check sees only the latest click.
        for ((button, screen) in buttons.zip(screens)) {
            start.findViewById<View>(button).performClick()
            assertTrue(start.sound!!.isPlaying)
            // The screen is started only at 500 ms: nothing is started by 450 ms, and the intent
            // is there by 500.
            idle(450)
            assertNull(shadowOf(start).nextStartedActivity)
            idle(50)
            assertEquals(screen.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        }
    }

    /** Taps a view of the menu and returns what it starts. */
    private fun tap(id: Int): Intent = launchApp().let { it.findViewById<View>(id).performClick(); shadowOf(it).nextStartedActivity }

    @Test
    fun rateOpensTheAppsStorePage() = assertEquals(Intent.ACTION_VIEW to store + "details?id=quran.aldhaariatf0rchildren",
        tap(R.id.rate_app).let { it.action to it.dataString })

    @Test
    fun moreOpensTheMakersStorePage() = assertEquals(Intent.ACTION_VIEW to store + "dev?id=0000000000000000000",
        tap(R.id.more_app).let { it.action to it.dataString })

    /**
     * The shared text is the Arabic title line, a newline, then the app's store link.
     */
    @Test
    fun shareSendsTheStoreLink() = assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "*تعليم جزء الذاريات*\n" + store + "details?id=quran.aldhaariatf0rchildren"),
        tap(R.id.share_app).let { listOf(it.action, it.type, it.getStringExtra(Intent.EXTRA_TEXT)) })

    @Test
    fun exitPanelOpensClosesAndEndsTheApp() {
        val start = launchApp()
        val close = start.findViewById<View>(R.id.close)
        // tex5_app opens the exit panel with a scale animation on its block.
        start.findViewById<View>(R.id.tex5_app).performClick()
        assertEquals(View.VISIBLE, close.visibility)
        assertTrue(start.findViewById<View>(R.id.l_block).animation is ScaleAnimation)
        start.findViewById<View>(R.id.noo).performClick()
        assertEquals(View.GONE, close.visibility)
        // Back on the menu shows the exit panel rather than finishing START.
        start.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        start.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(View.VISIBLE, close.visibility)
        assertFalse(start.isFinishing)
        close.performClick()
        assertEquals(View.GONE, close.visibility)

        // Yes ends the process with System.exit(0), which a security manager turns into an exception
        start.findViewById<View>(R.id.tex5_app).performClick()
        // Stays null unless an exit is attempted, so the final assertion also fails when no exit
        // happens.
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            // Allows every other check, so installing and removing this manager does not throw.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                // Throwing keeps the JVM from exiting; the exception propagates out of
                // performClick.
                throw SecurityException()
            }
        })
        try {
            start.findViewById<View>(R.id.yess).performClick()
        } catch (expected: SecurityException) {
        } finally {
            // Removed in finally, so later tests run without it, whatever the click threw.
            System.setSecurityManager(null)
        }
        assertEquals(0, status)
    }
}
