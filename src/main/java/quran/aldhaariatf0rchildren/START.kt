/*
 * Shows a landscape, fullscreen start menu with seven buttons, each opening a lesson screen, plus
 * rate, more-apps and share links and an exit confirmation panel. Setup in onCreate wobbles the
 * three app buttons at staggered times, applies one asset font to the text views and gives all
 * seven buttons a shared entrance animation. Every lesson tap plays the single shared sound and
 * launches its screen 500 ms later. Back press and closeapp reveal the same confirm panel, and the
 * sound player is released in onDestroy.
 */
package quran.aldhaariatf0rchildren

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_start.*

class START : AppCompatActivity() { internal lateinit var entrance:Animation; internal lateinit var opening:Animation; var sound:MediaPlayer?=null; lateinit var textFont:Typeface;
    // The content view must be set before any synthetic view reference such as lott1 is used,
    // because those references resolve against the inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState);requestedOrientation =
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; setContentView(R.layout.activity_start);window.setFlags(WindowManager
        .LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); lott1.playAnimation(); close.setOnClickListener {
        // Tapping the panel's backdrop dismisses it without exiting.
        close.visibility=View.GONE
        };sound= MediaPlayer.create(this,R.raw.openn);val rate = ObjectAnimator.ofFloat(rate_app, "rotation", 5f, 5f,5f,-5f,0f);rate.repeatCount=50;rate.duration=100;rate.start()
        // Each pass runs the keyframes 5, 5, 5, -5, 0 degrees in 100 ms, so 40 repeats give 41
        // passes, about 4.1 s, starting 3 s in and overlapping the rate wobble's 51 passes (about
        // 5.1 s).
        Handler().postDelayed({val more = ObjectAnimator.ofFloat(more_app, "rotation", 5f, 5f,5f,-5f,0f);more.repeatCount=40;more.duration=100;more.start()},3000)
        // Starts 6 s in and runs about 4.1 s, ending near 10.1 s.
        Handler().postDelayed({val share = ObjectAnimator.ofFloat(share_app, "rotation", 5f, 5f,5f,-5f,0f);share.repeatCount=40;share.duration=100; share.start()},6000)
        // One opening Animation and one MediaPlayer are shared by all seven buttons; the 500 ms
        // delay lets the click animation and sound begin before the next screen covers this one.
        opening = AnimationUtils.loadAnimation(this@START, R.anim.open);q1.setOnClickListener { q1.setAnimation(opening); sound!!.start()
            // Targets are offset by one: q1 opens Q2, and so on up to q7 opening Q8.
            Handler().postDelayed ({startActivity(Intent(this,Q2::class.java))},500)}
        q2.setOnClickListener { q2.setAnimation(opening); sound!!.start()
            Handler().postDelayed ({startActivity(Intent(this,Q3::class.java))},500)}
        q3.setOnClickListener { q3.setAnimation(opening); sound!!.start()
            Handler().postDelayed ({startActivity(Intent(this,Q4::class.java))},500)}
        q4.setOnClickListener { q4.setAnimation(opening); sound!!.start()
            Handler().postDelayed ({startActivity(Intent(this,Q5::class.java))},500)}
        q5.setOnClickListener { q5.setAnimation(opening); sound!!.start()
            Handler().postDelayed ({startActivity(Intent(this,Q6::class.java))},500)}
        q6.setOnClickListener { q6.setAnimation(opening); sound!!.start()
            Handler().postDelayed ({startActivity(Intent(this,Q7::class.java))},500)}
        q7.setOnClickListener { q7.setAnimation(opening); sound!!.start()
            Handler().postDelayed ({startActivity(Intent(this,Q8::class.java))},500)}
        // createFromAsset throws if this asset path is missing, so the font file must ship in
        // assets.
        textFont = Typeface.createFromAsset(assets, "font/qww.ttf")
        tex1_app.typeface=textFont; tex2_app.typeface=textFont; tex4_app.typeface=textFont; tex5_app.typeface=textFont
        noo.typeface=textFont; yess.typeface=textFont;text2.typeface=textFont;entrance = AnimationUtils.loadAnimation(this@START, R.anim.animaa_one)
        // All seven buttons share one entrance animation instance, so they animate together when
        // first drawn.
        q1.setAnimation(entrance)
        q2.setAnimation(entrance)
        q3.setAnimation(entrance)
        q4.setAnimation(entrance)
        q5.setAnimation(entrance)
        q6.setAnimation(entrance)
        q7.setAnimation(entrance) }
    // An ACTION_VIEW intent opens the app's store listing in whatever app handles that URI.
    fun rateapp(view:View){ val intent =Intent(Intent.ACTION_VIEW) ; intent.data= Uri.parse("https://play.google.com/store/apps/details?id=quran.aldhaariatf0rchildren")
        startActivity(intent) }
    fun moreapp(view:View){ val intent =Intent(Intent.ACTION_VIEW) ; intent.data= Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
        startActivity(intent) }
    // Sends plain text made of the title line, a newline and the store link.
    fun shareapp(view:View){ val intent = Intent(Intent.ACTION_SEND); intent.type = "text/plain"; intent.putExtra(Intent.EXTRA_TEXT,
        "*تعليم جزء الذاريات*" + "\n" + "https://play.google.com/store/apps/details?id=quran.aldhaariatf0rchildren"); startActivity(intent) }
    // Takes a View so it fits the onClick signature; shows the confirm panel.
    fun closeapp(view:View){close.visibility=View.VISIBLE
        // Scales from 0 to full size around the block's own centre (pivot 0.5, 0.5) over 600 ms;
        // the overshoot interpolator briefly passes full size before settling.
        val anim = ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);anim.duration=600
        anim.interpolator= OvershootInterpolator(); l_block.startAnimation(anim)
        // Listeners are reassigned each time the panel opens, replacing earlier ones rather than
        // stacking them.
        yess.setOnClickListener { moveTaskToBack(true); android.os.Process.killProcess(android.os.Process.myPid()); System.exit(0); }
        noo.setOnClickListener { close.visibility=View.GONE } }
    // super is not called, so back never finishes the activity; it opens the same confirm panel as
    // closeapp instead.
    override fun onBackPressed() { close.visibility=View.VISIBLE
        val anim = ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);anim.duration=600
        anim.interpolator= OvershootInterpolator(); l_block.startAnimation(anim)
        yess.setOnClickListener { moveTaskToBack(true); android.os.Process.killProcess(android.os.Process.myPid()); System.exit(0); }
        noo.setOnClickListener { close.visibility=View.GONE } }
    // Frees the MediaPlayer created in onCreate when the activity is destroyed.
    override fun onDestroy() { super.onDestroy(); sound!!.release() }}
