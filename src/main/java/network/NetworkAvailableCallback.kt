/*
 * Adapts the network callback to a plain lambda that runs on each onAvailable; the Network itself
 * is dropped.
 */
package network

import android.net.ConnectivityManager
import android.net.Network

class NetworkAvailableCallback(private val onAvailable: () -> Unit) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = onAvailable()
}
