/*
 * Plays a run of raw audio clips, one per verse, in a landscape full-screen activity, showing two
 * text lines for the current entry taken from two string arrays at the same position. onCreate
 * builds the start and end spinners from clips.size, shows and starts entry 0, and wires the
 * buttons. next(), previous() and playChosen() move index and reload the one shared MediaPlayer
 * through reset, setDataSource, prepare and start. The completion listener drives auto-advance
 * until the chosen end is reached, and looop() can swap it for a listener that repeats the current
 * entry. sound, index, ltr1_name and ltr2_name are set in onCreate and must be in place before any
 * button, completion or focus callback reads them.
 */
package quran.aldhaariatf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Implements OnAudioFocusChangeListener so the activity can pass itself to requestAudioFocus and
 * abandonAudioFocus and react to focus changes itself.
 */
open class Q8 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    /**
     * The single player reused for every entry. It is created in onCreate and switched to each new
     * clip with reset() and setDataSource(). It is released in onDestroy, and also on a permanent
     * focus loss.
     */
    var sound: MediaPlayer? = null
    /**
     * Loaded from R.anim.animaa_one in onCreate and attached to img_shose.
     */
    internal lateinit var entrance: Animation

    /**
     * Assigned only inside requestAudioFocus(). removeAudioFocus() reads it, so that method relies
     * on the request made in onCreate having run first.
     */
    lateinit var audioManager: AudioManager

    /**
     * Zero-based position shared by clips, ltr1_name and ltr2_name. It is set to 0 in onCreate
     * before any use.
     */
    var index: Int? = null


    lateinit var nameFont: Typeface
    lateinit var textFont: Typeface

    lateinit var mAdView: AdView



    /**
     * Read from ltr1_res in onCreate and indexed with the same index as clips. A lookup past its
     * end throws inside the try blocks of the navigation methods and ends in their catch branches.
     */
    var ltr1_name: Array<String>? = null
    var ltr2_name: Array<String>? = null

    /**
     * What sets one surah's screen apart from another's: the name shown in tex_name, the string
     * arrays read into ltr1_name and ltr2_name, and clips. Q2..Q7 override them.
     */
    open val surah_name = "سورة الحديد"
    open val ltr1_res = R.array.e7
    open val ltr2_res = R.array.n7


    /**
     * Its size sets both spinner ranges. With these 29 entries the spinners list "1".."29".
     * Position n here is the clip for spinner value n+1.
     */
    open var clips = arrayOf(
        R.raw.e71
        ,R.raw.e72
        ,R.raw.e73
        ,R.raw.e74
        ,R.raw.e75
        ,R.raw.e76
        ,R.raw.e77
        ,R.raw.e78
        ,R.raw.e79
        ,R.raw.e710
        ,R.raw.e711
        ,R.raw.e712
        ,R.raw.e713
        ,R.raw.e714
        ,R.raw.e715
        ,R.raw.e716
        ,R.raw.e717
        ,R.raw.e718
        ,R.raw.e719
        ,R.raw.e720
        ,R.raw.e721
        ,R.raw.e722
        ,R.raw.e723
        ,R.raw.e724
        ,R.raw.e725
        ,R.raw.e726
        ,R.raw.e727
        ,R.raw.e728
        ,R.raw.e729
    )

    /**
     * Flipped by play(): true while its next tap pauses.
     */
    var playing:Boolean=true

    /**
     * Flipped by looop(): true while its next tap turns repeating on.
     */
    var rep:Boolean=true




    /**
     * Order matters here: setContentView must run before any findViewById, and index, both arrays
     * and sound are set before the listeners that read them can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to landscape before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_q8)

        // Passing the same flag as value and mask sets only FLAG_FULLSCREEN and leaves the other
        // window flags unchanged.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Requests a banner ad once per creation, with a default AdRequest.
        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // Values 1..clips.size match the entries of clips. The spinner's default first item is
        // "1", so the default start is the first entry.
        var first_items: Array<String> = Array(clips.size) { (it + 1).toString() }

        val sp_first = findViewById<Spinner>(R.id.sp_first)
        // Shows the 1-based values with the platform's plain one-line list item layout.
        val first_adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, first_items)
        sp_first.adapter = first_adapter

        // Listed in reverse so the default first item is the last verse. The default range is then
        // the whole list.
        var end_items: Array<String> = first_items.reversedArray()

        val sp_end = findViewById<Spinner>(R.id.sp_end)
        val end_adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, end_items)
        sp_end.adapter = end_adapter


        // An empty listener makes the panel clickable, so taps on it are consumed there and do
        // nothing.
        findViewById<LinearLayout>(R.id.ll_listen).setOnClickListener {  }
        // shose_a opens the range panel (ll_listen), and img_close_shose hides it again.
        findViewById<LinearLayout>(R.id.shose_a).setOnClickListener {

            findViewById<LinearLayout>(R.id.ll_listen).visibility=LinearLayout.VISIBLE

        }

        findViewById<ImageView>(R.id.img_close_shose).setOnClickListener {

            findViewById<LinearLayout>(R.id.ll_listen).visibility=LinearLayout.GONE

        }




        findViewById<ImageView>(R.id.img_shose).setOnClickListener {

            // Stops the current entry before playChosen() loads the chosen start.
            sound!!.stop()

            // Hides the panel and the replay button before the chosen range starts, so replay
            // reappears only when that range ends or fails.
            findViewById<LinearLayout>(R.id.ll_listen).visibility=LinearLayout.GONE
            findViewById<ImageView>(R.id.replayy).visibility=ImageView.GONE

            playChosen()
        }




        // The animation is attached with setAnimation, not started here, so it runs when the view
        // is next drawn.
        entrance = AnimationUtils.loadAnimation(this, R.anim.animaa_one)
        findViewById<ImageView>(R.id.img_shose).setAnimation(entrance)



        // Both typefaces are loaded from the app's assets folder. One is used for the surah title
        // and the other for the verse text and the panel labels.
        this.nameFont = Typeface.createFromAsset(assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name)!!.setTypeface(nameFont)
        findViewById<TextView>(R.id.tex_name)!!.setText(surah_name)

        this.textFont = Typeface.createFromAsset(assets, "font/qww.ttf")
        findViewById<TextView>(R.id.tex_s2)!!.setTypeface(textFont)
        findViewById<TextView>(R.id.tex_shose)!!.setTypeface(textFont)
        findViewById<TextView>(R.id.tex_listen)!!.setTypeface(textFont)
        findViewById<TextView>(R.id.tex_end)!!.setTypeface(textFont)
        findViewById<TextView>(R.id.tex_first)!!.setTypeface(textFont)


        // Must be set before the array reads below, because index!! throws while it is still null.
        index = 0
        ltr1_name = resources.getStringArray(ltr1_res)
        findViewById<TextView>(R.id.tex_s1)!!.setText(ltr1_name!![index!!].toString())

        ltr2_name = resources.getStringArray(ltr2_res)
        findViewById<TextView>(R.id.tex_s2)!!.setText(ltr2_name!![index!!].toString())

        // MediaPlayer.create returns an already prepared player, so start() can follow directly.
        // Later clip changes reuse this instance through reset and prepare instead.
        sound = MediaPlayer.create(this, clips[index!!])
        // The Boolean result is ignored, so playback starts whether or not focus was granted.
        requestAudioFocus()
        sound!!.start()
        findViewById<LottieAnimationView>(R.id.lott).playAnimation()



        // After 700 ms tex_s2 wobbles through the keyframes 5, 5, 5, -5, 0 degrees. Each run takes
        // 100 ms and there are 40 repeats, so 41 runs last about 4.1 s.
        Handler().postDelayed({

            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.tex_s2), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(40)
            animation.setDuration(100)
            animation.start()



        }, 700)


        // The forward button wobbles for 6 runs of 100 ms each, about 0.6 s, while next() switches
        // the clip at once.
        findViewById<ImageView>(R.id.pforward).setOnClickListener {
            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.pforward), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(5)
            animation.setDuration(100)
            animation.start()


            next()
        }

        // Same wobble as the forward button, followed by previous().
        findViewById<ImageView>(R.id.ppack).setOnClickListener {

            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.ppack), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(5)
            animation.setDuration(100)
            animation.start()

            previous()
        }

        // Auto-advance: each finished entry starts the next one through next().
        sound!!.setOnCompletionListener {

            next()

        }
        // Replays the range from the spinner's start value, without re-reading the end. The
        // auto-advance listener on sound is left as it is.
        findViewById<ImageView>(R.id.replayy).setOnClickListener {

            findViewById<ImageView>(R.id.replayy).visibility=ImageView.GONE

            sound!!.stop()

            // Converts the 1-based spinner value to a 0-based index: "1" gives 0 and "29" gives 28.
            index=Integer.parseInt(findViewById<Spinner>(R.id.sp_first).selectedItem.toString())-1

            findViewById<TextView>(R.id.tex_s1)!!.setText(ltr1_name!![index!!].toString())
            findViewById<TextView>(R.id.tex_s2)!!.setText(ltr2_name!![index!!].toString())
            // reset() puts the player back to idle, which setDataSource requires. The offset and
            // declared length pick this clip's region out of the package file. The descriptor is
            // closed only after prepare and start have run.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }

    }
    /**
     * Advances one entry, unless the entry that just played is the chosen end. Trace with end
     * "10": at index 9, 9+1 equals 10, so it stops and shows replay. At index 4 it moves to 5 and
     * plays clips[5]. When the end lies behind the current entry the check never matches, and
     * advancing continues until an index lookup throws into the catch.
     */
    fun next()
    {
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)


        // Grows tex_s1 from zero to full size on both axes around its centre (0.5 of its own width
        // and height). The 600 ms overshoot interpolator makes it pass full size briefly before it
        // settles.
        val sca = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        sca.setDuration(600)

        sca.setInterpolator(OvershootInterpolator())

        findViewById<TextView>(R.id.tex_s1)!!.startAnimation(sca)

        Handler().postDelayed({
            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.tex_s2), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(40)
            animation.setDuration(100)
            animation.start()
        }, 700)

        try {

            findViewById<LottieAnimationView>(R.id.lott).playAnimation()
            // index is 0-based, so index+1 is the entry that just ended. At the chosen end,
            // playback stops there and the next entry is not loaded.
            if(index!! + 1 == Integer.parseInt(findViewById<Spinner>(R.id.sp_end).selectedItem.toString()))
            {
                sound!!.stop()
                findViewById<ImageView>(R.id.replayy).visibility=ImageView.VISIBLE
                return
            }
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1)!!.setText(ltr1_name!![index!!].toString())
            findViewById<TextView>(R.id.tex_s2)!!.setText(ltr2_name!![index!!].toString())


            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()





        } catch (ex: Exception) {


            // Any failure while loading the next entry leaves playback stopped and offers the
            // replay button instead.
            findViewById<ImageView>(R.id.replayy).visibility=ImageView.VISIBLE


        }



    }

    /**
     * Steps back one entry. From index 0 the new index is -1, the array lookup throws, and the
     * catch branch replays entry 0. The first entry therefore restarts instead of going further
     * back.
     */
    fun previous()
    {

        // Hidden because stepping back leaves the end state that next() or playChosen() may have
        // shown.
        findViewById<ImageView>(R.id.replayy).visibility=ImageView.GONE


        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)


        val sca = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        sca.setDuration(600)

        sca.setInterpolator(OvershootInterpolator())

        findViewById<TextView>(R.id.tex_s1)!!.startAnimation(sca)

        Handler().postDelayed({
            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.tex_s2), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(40)
            animation.setDuration(100)
            animation.start()
        }, 700)

        try {

            findViewById<LottieAnimationView>(R.id.lott).playAnimation()
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1)!!.setText(ltr1_name!![index!!].toString())
            findViewById<TextView>(R.id.tex_s2)!!.setText(ltr2_name!![index!!].toString())


            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()

        } catch (ex: Exception) {

            // Fallback to the first entry, loaded the same way as in the try block.
            sound!!.stop()
            index =0

            findViewById<TextView>(R.id.tex_s1)!!.setText(ltr1_name!![index!!].toString())
            findViewById<TextView>(R.id.tex_s2)!!.setText(ltr2_name!![index!!].toString())
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }



    }

    /**
     * Starts playback at the spinner's start value. The stop, icon reset and text animations match
     * next(), so the screen looks the same however an entry is entered.
     */
    fun playChosen()
    {
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)


        val sca = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        sca.setDuration(600)

        sca.setInterpolator(OvershootInterpolator())

        findViewById<TextView>(R.id.tex_s1)!!.startAnimation(sca)

        Handler().postDelayed({
            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.tex_s2), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(40)
            animation.setDuration(100)
            animation.start()
        }, 700)


        // The parsed value is still 1-based here. The subtraction happens inside the try, so "5"
        // becomes index 4 and plays clips[4].
        index=Integer.parseInt(findViewById<Spinner>(R.id.sp_first).selectedItem.toString())

        try {

            findViewById<LottieAnimationView>(R.id.lott).playAnimation()
            index = index!!-1
            findViewById<TextView>(R.id.tex_s1)!!.setText(ltr1_name!![index!!].toString())
            findViewById<TextView>(R.id.tex_s2)!!.setText(ltr2_name!![index!!].toString())


            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()

            if(index== Integer.parseInt(findViewById<Spinner>(R.id.sp_end).selectedItem.toString()))
            {
                sound!!.stop()
                findViewById<ImageView>(R.id.replayy).visibility=ImageView.VISIBLE
            }


        } catch (ex: Exception) {


            // A failed load shows replay, as next() does.
            findViewById<ImageView>(R.id.replayy).visibility=ImageView.VISIBLE

        }



    }

    /**
     * Each case acts only on sound. A permanent loss stops and releases the player. A transient
     * loss pauses it. A duckable loss drops it to 10% volume. GAIN only restores full volume to a
     * player that is still playing and does not resume a paused one.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange){
            // Volume is restored to full while the player plays, undoing a duck.
            AudioManager.AUDIOFOCUS_GAIN ->
                if (sound!!.isPlaying){
                    sound!!.setVolume(1.0f, 1.0f)
                }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying){
                    sound!!.stop()
                }
                sound!!.release()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->{
                if (sound!!.isPlaying){
                    sound!!.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->{
                if (sound!!.isPlaying){
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
        }
    }

    /**
     * Uses the stream-based focus request for music with full, non-transient gain. It also stores
     * the AudioManager that removeAudioFocus() later reuses. It returns true only when the request
     * was granted.
     */
    private fun requestAudioFocus():Boolean{
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Abandons the focus held by this listener. It returns true only when the system reports the
     * request as granted.
     */
    private fun removeAudioFocus(): Boolean{
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    /**
     * playing starts true because onCreate already started playback. The first tap pauses and
     * shows the pplay icon, and the next tap resumes and shows ppause. The flag is not changed by
     * next(), previous() or playChosen(), which set the ppause icon themselves.
     */
    fun play(view: View) {
        if (playing){
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }else{
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

        }
        playing = !playing
    }

    /**
     * When rep is true, each finished entry restarts itself. Otherwise the completion listener goes
     * back to auto-advancing through next(). Either way it replaces the listener set in
     * onCreate.
     */
    fun looop(view: View)
    {
        if (rep){


            // The loop button wobbles for 11 runs of 100 ms, about 1.1 s, in both branches.
            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.looop), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(10)
            animation.setDuration(100)
            animation.start()

            // Calling start() on a player that has completed plays the same clip again from the
            // beginning, so index and the text stay put.
            sound!!.setOnCompletionListener {

                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)


        }else{

            val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.looop), "rotation", 5F, 5F, 5F, -5F, 0F)
            animation.setRepeatCount(10)
            animation.setDuration(100)
            animation.start()

            // Restores the auto-advance behaviour that onCreate installed.
            sound!!.setOnCompletionListener {

                next()
            }
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)

        }
        rep = !rep

    }

    /**
     * Stops a playing clip before leaving, and finishes in both branches. The player itself is
     * released later in onDestroy.
     */
    fun back_activity(view: View) {

        if (sound!!.isPlaying){
            sound!!.stop()
            this.finish()

        }else{
            this.finish()
        }
    }

    /**
     * Replaces the default back handling with the same stop-then-finish logic as back_activity().
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying){
            sound!!.stop()
            this.finish()

        }else{
            this.finish()
        }
    }



    /**
     * Gives up audio focus, stops the player if it is playing, and then releases it. After this,
     * sound must not be used again.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()

        if (sound!!.isPlaying){
            sound!!.stop()
            this.finish()

        }else{
            this.finish()
        }
        sound!!.release()
    }
}
