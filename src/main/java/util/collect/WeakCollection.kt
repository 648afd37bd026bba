package util.collect

import java.lang.ref.WeakReference
import java.util.AbstractCollection

/**
 * A collection that allows garbage collection of elements.
 * This collection is not concurrently mutable, i.e. it behaves
 * just like a normal collection (except of course reference
 * semantics are different).
 *
 * @param T The component type.
 */
class WeakCollection<T> : AbstractCollection<T>() {
	private val references = ArrayList<WeakReference<T>>()
	
	override val size: Int
		get() {
			var it = references.iterator()
			while (it.hasNext()) {
				val reference = it.next()
				if (reference.get() == null) {
					it.remove()
				}
			}
			
			return references.size
		}
	
	override fun add(e: T) = references.add(WeakReference(e))
	
	override fun remove(o: T): Boolean {
		if (o != null) {
			var k = 0
			val n = references.size
			while (k < n) {
				if (o == references[k].get()) {
					references.removeAt(k)
					return true
				}
				++k
			}
		}
		return false
	}
	
	override operator fun contains(o: T): Boolean {
		if (o != null) {
			var it = references.iterator()
			while (it.hasNext()) {
				if (o == it.next().get()) {
					return true
				}
			}
		}
		
		return false
	}
	
	override operator fun iterator() = WeakIterator<T>(references.iterator())
	
	override fun clear() = references.clear()
	
	class WeakIterator<T> internal constructor(iterator: MutableIterator<WeakReference<T>>) : MutableIterator<T> {
		private val referenceIterator = iterator
		private var nextItem: T? = null
		
		override fun hasNext(): Boolean {
			if (nextItem != null) {
				return true
			}
			
			while (referenceIterator.hasNext()) {
				nextItem = referenceIterator.next().get()
				if (nextItem != null) {
					return true
				}
			}
			
			return false
		}
		
		override fun next(): T {
			var item = nextItem
			nextItem = null
			
			// Skip references whose referents have been collected
			while (item == null) {
				item = referenceIterator.next().get()
			}
			
			return item as T
		}
		
		override fun remove() {
			referenceIterator.remove()
		}
	}
}
