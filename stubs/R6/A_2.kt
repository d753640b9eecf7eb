// Stand-in for kotlinx.coroutines.CoroutineScope under its R8 name R6.A_2.
package R6

typealias A_2 = kotlinx.coroutines.CoroutineScope
