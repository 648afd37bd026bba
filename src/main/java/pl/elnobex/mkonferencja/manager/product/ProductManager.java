/*
 * Keeps a per-event local store of products and product categories in step with the server, and
 * sends product registrations and auction bids. fetchProducts builds its URL from the stored
 * PRODUCT_CATEGORY_VERSION and PRODUCT_VERSION values and hands the reply to
 * ProductResponseCallback. The success paths of placeBid and registerProduct both pass the server
 * reply through applyServerData before telling the caller. applyServerData upserts or deletes
 * rows, saves the highest version it saw, stores the user's available points, and flags the
 * products the user registered for or bid on. The getters only query the DAOs, so they return
 * whatever the last applied response left in the database.
 */
package pl.elnobex.mkonferencja.manager.product;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.network.ResultCallback;
import app.ui.dispatch.AppConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.elnobex.mkonferencja.manager.ChangeBatch;

import app.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

/**
 * Each instance owns one database for one event; all reads and writes in this class go through it.
 */
public final class ProductManager extends ApiManager {
    /**
     * Built once in the constructor and public, so other code can reach the DAOs through it
     * directly.
     */
    public final ProductDatabase database;

    public ProductManager(Context context, String eventIdent) {
        super(context);

        // The event identifier is part of the file name, so each event gets its own database:
        // eventIdent "abc" opens "product_abc", and two managers for the same event share one
        // file.
        RoomDatabase.Builder builder = Room.databaseBuilder(this.context, ProductDatabase.class, "product_" + eventIdent);
        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();
        database = (ProductDatabase) builder.build();
    }

    /**
     * Each of the four response sections is optional, and a missing key skips only that section,
     * so a partial response leaves the other tables unchanged. It is static and takes the manager
     * explicitly, which lets the anonymous callbacks below pass ProductManager.this.
     */
    public static void applyServerData(ProductManager productManager, JSONObject response) {
        JSONArray products = response.optJSONArray("products");
        if (products != null) {
            ProductDatabase db = productManager.database;

            ArrayList<Product> addList = new ArrayList<>();
            ArrayList<Product> deleteList = new ArrayList<>();

            // Gathers this section's version key and its largest version, so the version is saved
            // once after the loop instead of once per entry.
            ChangeBatch changeBatch = new ChangeBatch();

            for (int productIdx = 0; productIdx < products.length(); productIdx++) {
                JSONObject productJson = products.optJSONObject(productIdx);

                Product product = null;

                // An entry without an id builds no Product, so it is neither stored nor deleted,
                // and its version is not counted.
                if (productJson.has("id")) {
                    product = new Product();

                    product.id = productJson.optInt("id");

                    product.categoryId = productJson.optInt("product_category_id");

                    product.name = JsonUtils.getString("name", productJson);
                    product.description = JsonUtils.getString("description", productJson);

                    product.photo = JsonUtils.getString("photo", productJson);
                    product.video = JsonUtils.getString("video", productJson);

                    product.attributes = JsonUtils.getString("attributes", productJson);

                    // A missing price falls back to 0; the optDouble calls without a default give
                    // NaN for missing auction values, and optInt gives 0.
                    product.price = (float) productJson.optDouble("price", 0);
                    product.currency = JsonUtils.getString("currency", productJson);

                    product.video = JsonUtils.getString("video", productJson);

                    product.position = productJson.optInt("position");

                    product.start = productJson.optInt("start");
                    product.end = productJson.optInt("end");

                    product.canRegister = productJson.optBoolean("can_register");

                    product.amountLimit = productJson.optInt("amountLimit");
                    product.usedCounter = productJson.optInt("usedCounter");

                    product.auctionable = productJson.optBoolean("auctionable");
                    product.auctionStartsAt = productJson.optInt("auctionStartsAt");
                    product.auctionEndsAt = productJson.optInt("auctionEndsAt");
                    product.auctionStartingPrice = productJson.optDouble("auctionStartingPrice");
                    product.auctionStep = productJson.optDouble("auctionStep");
                    product.auctionFinished = productJson.optBoolean("auctionFinished");
                    product.auctionCurrentBid = productJson.optDouble("auctionCurrentBid");

                    product.status = JsonUtils.getString("status", productJson);

                    // An entry with no version counts as 0, so it can never raise the batch
                    // version.
                    int version = productJson.optInt("version");

                    // keep the highest version seen in this batch
                    if (changeBatch.version < version) {
                        changeBatch.version = version;
                    }
                    // The key is set only after an entry with an id has been seen; if the array
                    // has no such entry, saveVersion gets a batch whose key was never set here.
                    changeBatch.key = "PRODUCT_VERSION";
                }

                if (product != null) {
                    // status "d" marks an entry to be removed
                    if (TextUtils.equals(product.status, "d")) {
                        deleteList.add(product);

                    } else {
                        addList.add(product);
                    }
                }
            }

            // For entries with versions 5, 9 and 7 this saves 9. The value is saved before the
            // rows below are written, and fetchProducts reads it back through getConfigInt to
            // build its next request.
            ApiManager.saveVersion(changeBatch);


            if (addList.size() > 0) {
                // Each list goes to the DAO as one array call, and inserts run before deletes.
                db.getProductDao().insert(addList.toArray(new Product[0]));
            }

            if (deleteList.size() > 0) {
                db.getProductDao().delete(deleteList.toArray(new Product[0]));
            }
        }

        // Categories follow the same steps as products, but with their own version key, so each
        // kind of data moves its version forward on its own.
        JSONArray productCategories = response.optJSONArray("product_categories");
        if (productCategories != null) {
            ProductDatabase db = productManager.database;

            ArrayList<ProductCategory> addList = new ArrayList<>();
            ArrayList<ProductCategory> deleteList = new ArrayList<>();

            ChangeBatch changeBatch = new ChangeBatch();

            for (int categoryIdx = 0; categoryIdx < productCategories.length(); categoryIdx++) {
                JSONObject categoryJson = productCategories.optJSONObject(categoryIdx);

                ProductCategory category = null;

                if (categoryJson.has("id")) {
                    category = new ProductCategory();

                    category.id = categoryJson.optInt("id");
                    category.name = JsonUtils.getString("name", categoryJson);
                    category.photo = JsonUtils.getString("photo", categoryJson);
                    // needsAddress is stored as 1 or 0, not as a boolean.
                    category.needsAddress = categoryJson.optBoolean("needsAddress") ? 1 : 0;
                    category.position = categoryJson.optInt("position");

                    category.status = JsonUtils.getString("status", categoryJson);

                    int version = categoryJson.optInt("version");

                    if (changeBatch.version < version) {
                        changeBatch.version = version;
                    }
                    changeBatch.key = "PRODUCT_CATEGORY_VERSION";
                }

                if (category != null) {
                    if (TextUtils.equals(category.status, "d")) {
                        deleteList.add(category);

                    } else {
                        addList.add(category);
                    }
                }
            }

            ApiManager.saveVersion(changeBatch);


            if (addList.size() > 0) {
                db.getProductCategoryDao().insert(addList.toArray(new ProductCategory[0]));
            }

            if (deleteList.size() > 0) {
                db.getProductCategoryDao().delete(deleteList.toArray(new ProductCategory[0]));
            }
        }

        JSONArray myProducts = response.optJSONArray("my_products");

        // This value is read even when the field is missing, so a response without it stores 0
        // over the earlier value whenever a session exists.
        int availablePoints = response.optInt("availablePointsForProducts");
        // With no active session the points are not stored anywhere.
        if (MKApp.instance.getUserSession() != null) {
            new SecurePreferences("config_" + MKApp.instance.getUserSession().slug, false).putInt("availablePointsForProducts", availablePoints);
        }

        if (myProducts != null) {
            ProductDatabase db = productManager.database;

            // Each entry sets registered to 1 and attrId on the Product row with the matching id,
            // using direct SQL. A product_id that is not yet in the table updates no row.
            for (int idx = 0; idx < myProducts.length(); idx++) {
                JSONObject myProductJson = myProducts.optJSONObject(idx);

                int productId = myProductJson.optInt("product_id");
                int attributeId = myProductJson.optInt("attribute_id");

                SupportSQLiteDatabase writableDb = db.getOpenHelper().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("registered", 1);
                values.put("attrId", attributeId);
                // The id goes in as a string bind argument; product_id 12 becomes "12" for the "id
                // = ?" clause.
                writableDb.update("Product", 4, values, "id = ?", new String[]{productId + ""});
            }
        }

        // Each entry sets bid to 1 and bidValue to the user's amount on the matching Product row;
        // a missing bid reads as NaN.
        JSONArray myAuctions = response.optJSONArray("my_auctions");

        if (myAuctions != null) {
            ProductDatabase db = productManager.database;

            for (int idx = 0; idx < myAuctions.length(); idx++) {
                JSONObject myAuctionJson = myAuctions.optJSONObject(idx);

                int productId = myAuctionJson.optInt("product_id");
                double bid = myAuctionJson.optDouble("bid");

                SupportSQLiteDatabase writableDb = db.getOpenHelper().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("bid", 1);
                values.put("bidValue", bid);
                writableDb.update("Product", 4, values, "id = ?", new String[]{productId + ""});
            }
        }
    }

    /**
     * Posts the product id and the amount to apiUrl plus /product/bid.json. A network failure only
     * notifies the callback. An error response goes to handleError along with a task that can
     * resend the same bid.
     */
    public void placeBid(int productId, double bid, ResultCallback<JSONObject> callback) {
        String fullUrl = AppConfig.get(MKApp.instance).apiUrl + "/product/bid.json";

        JSONObject json = new JSONObject();

        try {
            json.put("product", productId);
            json.put("bid", bid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(fullUrl, json).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = readJson(response);

                if (response.isSuccessful()) {
                    // The response is applied before success is reported, so when the callback
                    // runs the local rows already show the bid.
                    ProductManager.applyServerData(ProductManager.this, responseJson);

                    notifySuccess(callback, responseJson);

                } else {
                    // The retry task keeps the original product id, amount and callback, so
                    // handleError can run the same request again.
                    handleError(response, responseJson, callback, new BidRetryTask(ProductManager.this, productId, bid, callback));
                }
            }
        });
    }

    public void closeDatabase() {
        database.close();
    }

    /**
     * The getters below read only the local database and never touch the network, so until a fetch
     * has been applied they return nothing from the server.
     */
    public Product getProduct(int id) {
        return database.getProductDao().getById(id);
    }

    public ArrayList<ProductCategory> getCategories() {
        return database.getProductCategoryDao().getAll();
    }

    public ProductCategory getCategory(int id) {
        return database.getProductCategoryDao().getById(id);
    }

    public Call fetchProducts(ResultCallback callback) {
        // The two stored versions go into the path, followed by the device language. With category
        // version 3, product version 17 and language "pl", the URL is apiUrl +
        // "/3/17/products-integrated.json?lang=pl".
        String fullUrl = AppConfig.get(MKApp.instance).apiUrl + "/" + ApiManager.getConfigInt("PRODUCT_CATEGORY_VERSION") + "/" + ApiManager.getConfigInt("PRODUCT_VERSION") + "/products-integrated.json?lang=" + Locale.getDefault().getLanguage();

        Call call = get(fullUrl);

        // The call is enqueued and also returned, so the caller keeps a handle on the request
        // while it runs.
        call.enqueue(new ProductResponseCallback(this, callback));

        return call;
    }

    public ArrayList<Product> getProducts() {
        return database.getProductDao().getAll();
    }

    public ArrayList<Product> getProductsByCategory(int categoryId) {
        return database.getProductDao().getByCategoryId(categoryId);
    }

    public int countProducts() {
        return database.getProductDao().countRegistered();
    }

    /**
     * Only the optional fields that are not null are sent, so a caller passes null for address
     * parts a category does not need.
     */
    public void registerProduct(int productId, String attribute, String street, String postalCode, String city, String phone, ResultCallback<JSONObject> callback) {
        String fullUrl = AppConfig.get(MKApp.instance).apiUrl + "/product/register.json";

        JSONObject json = new JSONObject();

        try {
            json.put("product", productId);

            // A null attribute or address part leaves its key out of the request body completely.
            if (attribute != null) {
                json.put("attribute", attribute);
            }
            if (street != null) {
                json.put("street", street);
            }
            if (postalCode != null) {
                json.put("postalCode", postalCode);
            }
            if (city != null) {
                json.put("city", city);
            }
            if (phone != null) {
                json.put("phone", phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(fullUrl, json).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = readJson(response);

                if (response.isSuccessful()) {
                    ProductManager.applyServerData(ProductManager.this, responseJson);

                    notifySuccess(callback, responseJson);

                } else {
                    // The retry runnable carries every original argument, so handleError can send
                    // the same registration again.
                    handleError(response, responseJson, callback, new ProductUpdateRunnable(ProductManager.this, productId, attribute, street, postalCode, city, phone, callback));
                }
            }
        });
    }
}
