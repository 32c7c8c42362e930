/*
 * Adapts Q8's surah screen to another surah through four overrides and nothing else: the title
 * string, two array resources and the clip array, so any change to playback belongs in Q8.
 */
package quran.aldhaariatf0rchildren

import quran.aldhaariatf0rchildren.R.raw.*

/** سورة الواقعة, 96 verses: Q8's screen with this surah's name, arrays and clips. */
class Q7 : Q8() {
    override val surah_name = "سورة الواقعة"
    override val ltr1_res = R.array.e6
    override val ltr2_res = R.array.n6
    // 96 raw resource IDs, six full rows of 16, one per verse.
    override var clips = arrayOf(
        e61, e62, e63, e64, e65, e66, e67, e68, e69, e610, e611, e612, e613, e614, e615, e616,
        e617, e618, e619, e620, e621, e622, e623, e624, e625, e626, e627, e628, e629, e630, e631, e632,
        e633, e634, e635, e636, e637, e638, e639, e640, e641, e642, e643, e644, e645, e646, e647, e648,
        e649, e650, e651, e652, e653, e654, e655, e656, e657, e658, e659, e660, e661, e662, e663, e664,
        e665, e666, e667, e668, e669, e670, e671, e672, e673, e674, e675, e676, e677, e678, e679, e680,
        e681, e682, e683, e684, e685, e686, e687, e688, e689, e690, e691, e692, e693, e694, e695, e696
    )
}
