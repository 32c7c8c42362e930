/*
 * Tests the surah screen the way a user reaches and uses it: a START menu button, the 500 ms
 * before START opens the screen, then show(). Every clip lasts 1 s under setUpHost, so idle(1000)
 * is one verse of playback. The default button, q7, opens Q8 itself, whose last verse is 29; q1
 * opens Q2 with its own 60 verses.
 */
package quran.aldhaariatf0rchildren

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Q8Test {

    @Before
    fun setUp() = setUpHost()

    /** Opens a surah from its menu button as the app does; q7 opens Q8. */
    @Suppress("UNCHECKED_CAST")
    private fun open(button: Int = R.id.q7): ActivityController<Q8> {
        val start = launchApp()
        start.findViewById<View>(button).performClick()
        // START starts the surah screen 500 ms after the click, so nextStartedActivity would be
        // null any earlier.
        idle(500)
        val intent = shadowOf(start).nextStartedActivity
        // The cast holds for every menu button, since Q2 to Q7 all extend Q8.
        return show(Class.forName(intent.component!!.className) as Class<Q8>, intent)
    }

    private fun Q8.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Q8.verse() = text(R.id.tex_s1)
    private fun Q8.click(id: Int) = findViewById<View>(id).performClick()
    private fun Q8.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Which drawable resource the background came from, telling the play/pause and repeat icons
     * apart.
     */
    private fun Q8.icon(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId
    /**
     * The !! fails the test if Q8 has no player at that point.
     */
    private fun Q8.playing() = sound!!.isPlaying

    @Test
    fun openingShowsTheSurahAndPlaysVerseByVerse() {
        val q8 = open().get()
        assertEquals(listOf("سورة الحديد", "1", "1"), listOf(q8.text(R.id.tex_name), q8.verse(), q8.text(R.id.tex_s2)))
        assertTrue(q8.playing())
        // After one clip length, playback moves on to verse 2 by itself.
        idle(1000)
        assertEquals("2", q8.verse())
        assertTrue(q8.playing())
    }

    @Test
    fun nextAndPreviousStopAtTheEnds() {
        val q8 = open().get()
        q8.click(R.id.pforward)
        assertEquals("2", q8.verse())
        // Previous stops at verse 1 rather than going below it.
        q8.click(R.id.ppack)
        q8.click(R.id.ppack)
        assertEquals("1", q8.verse())
        assertTrue(q8.playing())
        repeat(28) { q8.click(R.id.pforward) }
        assertEquals("29", q8.verse())
        assertFalse(q8.shown(R.id.replayy))
        // Past the last verse, playback stops and the replay button appears instead of wrapping
        // around.
        q8.click(R.id.pforward)
        assertTrue(q8.shown(R.id.replayy))
        assertFalse(q8.playing())
    }

    @Test
    fun pauseAndResumeSwapTheIcon() {
        val q8 = open().get()
        q8.click(R.id.pplay)
        assertFalse(q8.playing())
        assertEquals(R.drawable.pplay, q8.icon(R.id.pplay))
        // While paused, the verse stays 1 through a full clip length.
        idle(1000)
        assertEquals("1", q8.verse())
        q8.click(R.id.pplay)
        assertTrue(q8.playing())
        assertEquals(R.drawable.ppause, q8.icon(R.id.pplay))
    }

    @Test
    fun repeatReplaysTheVerseUntilTurnedOff() {
        val q8 = open().get()
        q8.click(R.id.looop)
        assertEquals("تكرار الاية باستمرار", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.rep1, q8.icon(R.id.looop))
        // With repeat on, verse 1 plays again at its end instead of giving way to 2.
        idle(1000)
        assertEquals("1", q8.verse())
        assertTrue(q8.playing())
        q8.click(R.id.pplay)
        assertFalse(q8.playing())
        q8.click(R.id.pplay)
        q8.click(R.id.looop)
        assertEquals("ايقاف التكرار والتشغيل التلقائى", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.rep2, q8.icon(R.id.looop))
        idle(1000)
        assertEquals("2", q8.verse())
    }

    @Test
    fun aChosenRangePlaysThenStopsAndReplays() {
        val q8 = open().get()
        q8.click(R.id.shose_a)
        assertTrue(q8.shown(R.id.ll_listen))
        q8.click(R.id.img_close_shose)
        assertFalse(q8.shown(R.id.ll_listen))
        q8.click(R.id.shose_a)
        q8.findViewById<Spinner>(R.id.sp_first).setSelection(2)
        // The end spinner lists verses from last to first, so index 29 - 5 = 24 holds verse 5; the
        // start spinner's index 2 holds verse 3.
        q8.findViewById<Spinner>(R.id.sp_end).setSelection(29 - 5)
        q8.click(R.id.img_shose)
        assertFalse(q8.shown(R.id.ll_listen))
        assertEquals("3", q8.verse())
        // Two clip lengths move the range from 3 through 4 to 5.
        idle(2000)
        assertEquals("5", q8.verse())
        assertTrue(q8.playing())
        // At the end of verse 5 the range is done: playback stops and replay shows, still on verse
        // 5.
        idle(1000)
        assertFalse(q8.playing())
        assertTrue(q8.shown(R.id.replayy))
        assertEquals("5", q8.verse())
        // Replay restarts at the range's first verse, 3.
        q8.click(R.id.replayy)
        assertFalse(q8.shown(R.id.replayy))
        assertEquals("3", q8.verse())
        assertTrue(q8.playing())
    }

    @Test
    fun backStopsTheRecitationAndClosesTheScreen() {
        val screen = open()
        val q8 = screen.get()
        q8.click(R.id.back_activity)
        assertFalse(q8.playing())
        assertTrue(q8.isFinishing)
        // Runs Q8's teardown before the audio-focus check.
        screen.pause().stop().destroy()
        // Q8 gave up focus with itself as the listener.
        assertSame(q8, shadowOf(q8.getSystemService(Context.AUDIO_SERVICE) as AudioManager).lastAbandonedAudioFocusListener)

        // Opened directly, not from the menu: the back key alone must also stop and finish it.
        val other = show(Q8::class.java, Intent(q8, Q8::class.java)).get()
        other.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        other.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(other.playing())
        assertTrue(other.isFinishing)
    }

    @Test
    fun audioFocusPausesDucksRestoresAndReleases() {
        val q8 = open().get()
        // Q8 is the listener of its own focus request, so the test calls it as the system would.
        val focus = shadowOf(q8.getSystemService(Context.AUDIO_SERVICE) as AudioManager).lastAudioFocusRequest.listener
        assertSame(q8, focus)
        val player = shadowOf(q8.sound)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        // Ducking lowers the volume to 0.1 instead of pausing.
        assertEquals(0.1f, player.leftVolume)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1.0f, player.leftVolume)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertFalse(q8.playing())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // A permanent loss releases the player into the END state.
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun eachSurahHasItsOwnNameVersesAndRange() {
        val q2 = open(R.id.q1).get()
        assertTrue(q2 is Q2)
        assertEquals(listOf("سورة الذاريات", "1"), listOf(q2.text(R.id.tex_name), q2.verse()))
        val first = q2.findViewById<Spinner>(R.id.sp_first).adapter
        val end = q2.findViewById<Spinner>(R.id.sp_end).adapter
        assertEquals(60, first.count)
        // Index 59 is the last of 60: the start list ascends and the end list descends.
        assertEquals(listOf("1", "60", "60", "1"), listOf(first.getItem(0), first.getItem(59), end.getItem(0), end.getItem(59)))
        repeat(59) { q2.click(R.id.pforward) }
        assertEquals("60", q2.verse())
        q2.click(R.id.pforward)
        assertTrue(q2.shown(R.id.replayy))
    }
}
