/*
 * Sets Q8's surah screen to this surah by overriding four of its members; opened from the q1
 * button, it shows this name in tex_name and ends playback after verse 60.
 */
package quran.aldhaariatf0rchildren

import quran.aldhaariatf0rchildren.R.raw.*

/** سورة الذاريات, 60 verses: Q8's screen with this surah's name, arrays and clips. */
class Q2 : Q8() {
    override val surah_name = "سورة الذاريات"
    override val ltr1_res = R.array.e1
    override val ltr2_res = R.array.n1
    // One raw clip per verse, 60 in all.
    override var clips = arrayOf(
        e11, e12, e13, e14, e15, e16, e17, e18, e19, e110, e111, e112, e113, e114, e115, e116,
        e117, e118, e119, e120, e121, e122, e123, e124, e125, e126, e127, e128, e129, e130, e131, e132,
        e133, e134, e135, e136, e137, e138, e139, e140, e141, e142, e143, e144, e145, e146, e147, e148,
        e149, e150, e151, e152, e153, e154, e155, e156, e157, e158, e159, e160
    )
}
