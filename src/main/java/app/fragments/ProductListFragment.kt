/*
 * The shop list fills ProductListAdapter from products and categories, with loadShopData as the
 * data job. A refresh calls productManager.fetchProducts; on success it calls reloadData, and on
 * error it only stops the spinner. onResume triggers that refresh unless refreshOnResume is false,
 * then sets the flag back to true, so one cleared flag skips one resume only. The companion's
 * isActive follows onResume and onPause.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.adapters.ProductListAdapter
import app.base.BaseFragment
import app.binding.ShopBinding
import app.network.ResultCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductCategory
import pl.elnobex.mkonferencja.manager.product.ProductManager

/**
 * The shop: the product categories, or the products of the selected category (-1: none selected).
 * A category tap opens its products, a product tap its details.
 */
class ProductListFragment : BaseFragment<ShopBinding>() {
    internal var adapter: ProductListAdapter? = null
    var productManager: ProductManager? = null
    var categories: ArrayList<ProductCategory>? = null
    /**
     * Both lists are handed to the adapter in onViewCreated as they are at that moment, even if
     * null.
     */
    @JvmField var products: ArrayList<Product>? = null
    @JvmField var selectedCategoryId = -1
    /**
     * When false, the next onResume skips its refresh; onResume resets it to true either way.
     */
    var refreshOnResume = true

    val productCategories get() = categories

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShopBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new manager is built for every view, keyed by the session slug; MKApp.instance must
        // already be set or the !! throws.
        productManager = ProductManager(requireContext(), MKApp.instance!!.userSession.slug)
        adapter = ProductListAdapter(products, categories, activity)
        binding?.listView?.adapter = adapter
        binding?.listView?.onItemClickListener = ProductItemClickListener(this, false)
        binding?.swipeRefresh?.setOnRefreshListener { refreshProducts() }
        reloadData()
    }

    override fun launchDataJob(): Job = lifecycleScope.launch { loadShopData() }

    /**
     * Fetches the products from the server, then shows them again.
     */
    fun refreshProducts() {
        // The spinner is shown at once. Only the error callback below turns it off.
        binding?.swipeRefresh?.isRefreshing = true
        // The fetch's job is kept in loadJob, and both callbacks clear it when the fetch finishes.
        loadJob = productManager?.fetchProducts(object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                loadJob = null
                // A null activity means the fragment is detached, so the reload is skipped.
                if (activity != null) reloadData()
            }

            override fun onError(error: ApiManager.ApiResponse) {
                loadJob = null
                binding?.swipeRefresh?.isRefreshing = false
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set before the refresh, so a product push that arrives during it already sees the shop
        // as shown.
        isActive = true
        if (refreshOnResume) refreshProducts()
        refreshOnResume = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    // MainActivity's shop module (22) sets the category.
    fun setCategoryId(id: Int) { selectedCategoryId = id }

    companion object {
        /** True while the shop is on screen; a product push then refreshes it. */
        @JvmStatic
        var isActive = false
    }
}
