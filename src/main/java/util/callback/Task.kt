/*
 * Generic internal contract for work that is started through a single run call.
 */
package util.callback

internal interface Task<T> {
	fun run()
}
