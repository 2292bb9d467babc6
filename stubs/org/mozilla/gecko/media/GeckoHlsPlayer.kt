// Stand-in for GeckoView's GeckoHlsPlayer, which no served package offers: only the component
// event dispatcher that PostedIntAction posts to, handing a track's data event to a listener.
package org.mozilla.gecko.media

class GeckoHlsPlayer {
    class ComponentEventDispatcher(private val onDataArrived: (Int) -> Unit) {
        companion object {
            @JvmStatic
            fun `$r8$lambda$WJpeElhS4U6Wbbc0sD45xUMzKac`(trackType: Int, dispatcher: ComponentEventDispatcher) =
                dispatcher.onDataArrived(trackType)
        }
    }
}
