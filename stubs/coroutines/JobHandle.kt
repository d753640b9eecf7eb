// Stand-in for kotlinx.coroutines.Job under the name the code calls.
package coroutines

typealias JobHandle = kotlinx.coroutines.Job
