/*
 * Points Q8's surah screen at another surah purely through overrides: its name, two array
 * resources and a clip list; no method of Q8 is overridden here.
 */
package quran.aldhaariatf0rchildren

import quran.aldhaariatf0rchildren.R.raw.*

/** سورة النجم, 62 verses: Q8's screen with this surah's name, arrays and clips. */
class Q4 : Q8() {
    override val surah_name = "سورة النجم"
    override val ltr1_res = R.array.e3
    override val ltr2_res = R.array.n3
    // Holds 62 raw resource IDs, one for each of the 62 verses.
    override var clips = arrayOf(
        e31, e32, e33, e34, e35, e36, e37, e38, e39, e310, e311, e312, e313, e314, e315, e316,
        e317, e318, e319, e320, e321, e322, e323, e324, e325, e326, e327, e328, e329, e330, e331, e332,
        e333, e334, e335, e336, e337, e338, e339, e340, e341, e342, e343, e344, e345, e346, e347, e348,
        e349, e350, e351, e352, e353, e354, e355, e356, e357, e358, e359, e360, e361, e362
    )
}
