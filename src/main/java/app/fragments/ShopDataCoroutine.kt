/*
 * Loads shop categories and products for ProductListFragment on the IO dispatcher. Back on the
 * caller's context, it fills the adapter and updates the empty label and refresh spinner.
 */
package app.fragments

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductListFragment.loadShopData() {
    withContext(Dispatchers.IO) {
        // With no categories, all products load. With exactly one category, it becomes the
        // selection. Any selected id other than -1 then replaces the products with that category's
        // products.
        categories = productManager?.getCategories()
        if (categories?.size == 0) {
            products = productManager?.getProducts()
        }
        if (categories?.size == 1) {
            selectedCategoryId = categories?.firstOrNull()?.id ?: -1
        }
        val categoryId = selectedCategoryId
        if (categoryId != -1) {
            products = productManager?.getProductsByCategory(categoryId)
        }
    }

    if (activity != null) {
        if (categories?.size == 0) {
            (binding?.emptyState?.text as TextView?)?.visibility = View.VISIBLE
        } else {
            (binding?.emptyState?.text as TextView?)?.visibility = View.GONE
        }

        adapter?.apply {
            showCategories = selectedCategoryId == -1
            this.products = this@loadShopData.products
            this.categories = this@loadShopData.categories
            notifyDataSetChanged()
        }

        binding?.refreshLayout?.isRefreshing = false
    }
}
