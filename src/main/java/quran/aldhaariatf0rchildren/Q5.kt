/*
 * Fits Q8's surah screen to another surah by overriding only its name, its two array resources and
 * its clip list; every method comes from Q8.
 */
package quran.aldhaariatf0rchildren

import quran.aldhaariatf0rchildren.R.raw.*

/** سورة القمر, 55 verses: Q8's screen with this surah's name, arrays and clips. */
class Q5 : Q8() {
    override val surah_name = "سورة القمر"
    override val ltr1_res = R.array.e4
    override val ltr2_res = R.array.n4
    // 55 raw resource IDs, matching the 55 verses.
    override var clips = arrayOf(
        e41, e42, e43, e44, e45, e46, e47, e48, e49, e410, e411, e412, e413, e414, e415, e416,
        e417, e418, e419, e420, e421, e422, e423, e424, e425, e426, e427, e428, e429, e430, e431, e432,
        e433, e434, e435, e436, e437, e438, e439, e440, e441, e442, e443, e444, e445, e446, e447, e448,
        e449, e450, e451, e452, e453, e454, e455
    )
}
