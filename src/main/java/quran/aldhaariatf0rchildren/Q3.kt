package quran.aldhaariatf0rchildren

import quran.aldhaariatf0rchildren.R.raw.*

/** سورة الطور, 49 verses: Q8's screen with this surah's name, arrays and clips. */
class Q3 : Q8() {
    override val surah_name = "سورة الطور"
    override val ltr1_res = R.array.e2
    override val ltr2_res = R.array.n2
    override var clips = arrayOf(
        e21, e22, e23, e24, e25, e26, e27, e28, e29, e210, e211, e212, e213, e214, e215, e216,
        e217, e218, e219, e220, e221, e222, e223, e224, e225, e226, e227, e228, e229, e230, e231, e232,
        e233, e234, e235, e236, e237, e238, e239, e240, e241, e242, e243, e244, e245, e246, e247, e248,
        e249
    )
}
