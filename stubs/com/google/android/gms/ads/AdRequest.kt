// A plain stand-in for the ad service's request, which is not rebuilt here; AdView ignores it.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
