/*
 * Shows one list screen chosen from the launching intent. A "type" of 0 gives an
 * ActivitiesFragment filtered by "categoryId", and any other value gives a ProductsFragment that
 * uses the same id as its header index. Both fragments have their own refresh on resume turned
 * off. Instead, the activity reloads the current fragment in onResume, but only from the second
 * resume onward, so the first load after creation is not repeated. Leaving through finish or the
 * home button plays a slide-to-right exit animation.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.base.BaseActivity
import app.base.BaseFragment
import app.fragments.ActivitiesFragment
import app.fragments.ProductListFragment
import pl.mkonferencja.digitaluniversity.R
import androidx.viewbinding.ViewBindings

class ActivitiesActivity : BaseActivity() {

    var currentFragment: BaseFragment<*>? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    /**
     * Stays false until the first onResume has run, which marks the start of the reload cycle.
     */
    var hasResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_participants, null, false)
        // Throws with the resource name of the id when the inflated layout has no container view,
        // instead of failing later on fragment placement.
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container) == null) {
            val resourceName = view.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast assumes the layout root is a RelativeLayout.
        setContentView(view as RelativeLayout)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        title = intent.getStringExtra("title")

        // Falls back to 0 when the extra is missing.
        val categoryId = intent.getIntExtra("categoryId", 0)

        val fragment: BaseFragment<*>
        // Type 0 opens the activities list, any other type the products list.
        if (intent.getIntExtra("type", 0) == 0) {
            fragment = ActivitiesFragment().apply {
                selectedCategoryId = categoryId
                refreshOnResume = false
            }
        } else {
            fragment = ProductListFragment().apply {
                selectedCategoryId = categoryId
                refreshOnResume = false
            }
        }
        // Kept so that onResume can choose which reload call to make.
        currentFragment = fragment
        replaceFragment(fragment, false, false)
    }

    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            // Copied into a local val so the mutable property can be smart-cast in each branch.
            when (val currentFragment = currentFragment) {
                is ActivitiesFragment -> currentFragment.loadActivities()
                is ProductListFragment -> currentFragment.refreshProducts()
            }
        }
        hasResumed = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Goes through the overridden finish so the up arrow plays the same exit animation as
            // the back button.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
