/*
 * Reuses Q8's whole screen for another surah: only the name, the two array resources and the clip
 * list are replaced, so all behaviour stays Q8's.
 */
package quran.aldhaariatf0rchildren

import quran.aldhaariatf0rchildren.R.raw.*

/** سورة الرحمن, 78 verses: Q8's screen with this surah's name, arrays and clips. */
class Q6 : Q8() {
    override val surah_name = "سورة الرحمن"
    override val ltr1_res = R.array.e5
    override val ltr2_res = R.array.n5
    // 78 raw resource IDs, one per verse; declared var, so it can be reassigned after
    // construction.
    override var clips = arrayOf(
        e51, e52, e53, e54, e55, e56, e57, e58, e59, e510, e511, e512, e513, e514, e515, e516,
        e517, e518, e519, e520, e521, e522, e523, e524, e525, e526, e527, e528, e529, e530, e531, e532,
        e533, e534, e535, e536, e537, e538, e539, e540, e541, e542, e543, e544, e545, e546, e547, e548,
        e549, e550, e551, e552, e553, e554, e555, e556, e557, e558, e559, e560, e561, e562, e563, e564,
        e565, e566, e567, e568, e569, e570, e571, e572, e573, e574, e575, e576, e577, e578
    )
}
