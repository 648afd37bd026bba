/*
 * Reads and writes Product rows in the Room database given to the constructor. insert passes the
 * whole varargs batch to ProductInsertAdapter and delete passes it to ProductDeleteAdapter, each
 * inside one transaction, so a batch lands entirely or not at all. The read methods acquire a
 * pooled RoomSQLiteQuery, run it, and map each cursor row onto a new Product field by field. They
 * always close the cursor and release the query in finally. getAll and getByCategoryId return
 * lists ordered by position, getById returns one Product or null, and countRegistered returns a
 * single number.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;


import java.util.ArrayList;

public final class ProductDaoImpl implements ProductDao
{
    /**
     * Built once in the constructor against the same database as db, so the adapters' writes join
     * the transactions that insert and delete open on db.
     */
    public final ProductDeleteAdapter deleteAdapter;
    public final ProductInsertAdapter insertAdapter;
    public final RoomDatabase db;

    /**
     * All three fields are final and set only here. The adapters must share this RoomDatabase so
     * that their statements run inside the transaction begun on it.
     */
    public ProductDaoImpl(RoomDatabase database)
    {
        this.db = database;
        this.insertAdapter = new ProductInsertAdapter(database);
        this.deleteAdapter = new ProductDeleteAdapter(database);
    }

    @Override
    public final int countRegistered()
    {
        // acquire takes a query object from Room's shared pool, and 0 is the number of ?
        // placeholders to bind. The object must go back through release in finally. Only rows
        // whose registered column is exactly 1 are counted, so a row holding 0 or 2 is left out.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM Product WHERE registered = 1", 0);
        // This throws when the calling thread is inside a suspending transaction. Blocking reads
        // and writes in this class must be called outside one.
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(statement);
        try
        {
            // count(*) without GROUP BY yields exactly one row, holding 0 for an empty table, so
            // moveToFirst normally succeeds. The return of 0 below covers a cursor with no row at
            // all.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        }
        finally
        {
            // Runs on every return path and on exceptions. The cursor is closed before the query
            // object is handed back to the pool.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList<Product> getAll()
    {
        // Reads every product regardless of category, ascending by position. Rows with equal
        // position come back in an order SQLite does not fix.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Product ORDER BY position", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(statement);
        try
        {
            // Each of the 26 column indexes is looked up once by name before the loop, so the
            // column order of SELECT * does not matter. getColumnIndexOrThrow throws
            // IllegalArgumentException if the table lacks any of these columns.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int videoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            int attributesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int canRegisterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int amountLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int usedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int attrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attrId");
            int auctionableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionable");
            int auctionStartsAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStartsAt");
            int auctionEndsAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionEndsAt");
            int auctionStartingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStartingPrice");
            int auctionStepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStep");
            int auctionFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionFinished");
            int auctionCurrentBidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionCurrentBid");
            int bidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bid");
            int bidValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bidValue");
            // Sized from the row count so adding rows does not regrow the list. An empty table
            // yields an empty list, never null.
            ArrayList<Product> products = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0, and
            // the loop ends once the last row has been read.
            while (cursor.moveToNext())
            {
                Product product = new Product();
                product.id = cursor.getInt(idIndex);
                product.categoryId = cursor.getInt(categoryIdIndex);
                // Only the six text columns (name, description, photo, video, currency,
                // attributes) are checked for NULL and may leave a null field. Numeric columns are
                // read straight into primitives.
                if (cursor.isNull(nameIndex)) {
                    product.name = null;
                } else {
                    product.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(descriptionIndex)) {
                    product.description = null;
                } else {
                    product.description = cursor.getString(descriptionIndex);
                }
                product.position = cursor.getInt(positionIndex);
                if (cursor.isNull(photoIndex)) {
                    product.photo = null;
                } else {
                    product.photo = cursor.getString(photoIndex);
                }
                if (cursor.isNull(videoIndex)) {
                    product.video = null;
                } else {
                    product.video = cursor.getString(videoIndex);
                }
                if (cursor.isNull(currencyIndex)) {
                    product.currency = null;
                } else {
                    product.currency = cursor.getString(currencyIndex);
                }
                if (cursor.isNull(attributesIndex)) {
                    product.attributes = null;
                } else {
                    product.attributes = cursor.getString(attributesIndex);
                }
                // price is read as a float while ProductInsertAdapter writes it with bindDouble.
                // Widening a float to double is exact, so a stored 9.5f comes back as 9.5f.
                product.price = cursor.getFloat(priceIndex);
                product.start = cursor.getInt(startIndex);
                product.end = cursor.getInt(endIndex);
                // Booleans are stored as integers, and any non-zero value reads as true. A stored
                // 1 or 2 both give canRegister true, and only 0 gives false.
                product.canRegister = cursor.getInt(canRegisterIndex) != 0;
                product.amountLimit = cursor.getInt(amountLimitIndex);
                product.usedCounter = cursor.getInt(usedCounterIndex);
                // registered stays an int, unlike the three boolean columns, and countRegistered
                // compares it against exactly 1.
                product.registered = cursor.getInt(registeredIndex);
                product.attrId = cursor.getInt(attrIdIndex);
                product.auctionable = cursor.getInt(auctionableIndex) != 0;
                product.auctionStartsAt = cursor.getInt(auctionStartsAtIndex);
                product.auctionEndsAt = cursor.getInt(auctionEndsAtIndex);
                // The auction amounts, like bidValue, are read at double precision, unlike price.
                product.auctionStartingPrice = cursor.getDouble(auctionStartingPriceIndex);
                product.auctionStep = cursor.getDouble(auctionStepIndex);
                product.auctionFinished = cursor.getInt(auctionFinishedIndex) != 0;
                product.auctionCurrentBid = cursor.getDouble(auctionCurrentBidIndex);
                product.bid = cursor.getInt(bidIndex);
                product.bidValue = cursor.getDouble(bidValueIndex);
                products.add(product);
            }
            return products;
        }
        finally
        {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final void delete(Product... products)
    {
        // Rows are matched by id only, since ProductDeleteAdapter binds nothing else. Every other
        // field of the passed objects is ignored, and an id with no row changes nothing.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try
        {
            // handleMultiple runs the DELETE once per product on one reused statement. The number
            // of removed rows it returns is not used here.
            this.deleteAdapter.handleMultiple(products);
            // Marking success before endTransaction commits the batch. If handleMultiple throws,
            // this line is skipped and endTransaction rolls back every delete made so far in the
            // call.
            this.db.setTransactionSuccessful();
        }
        finally
        {
            this.db.endTransaction();
        }
    }

    @Override
    public final void insert(Product... products)
    {
        // An empty varargs call still opens and commits an empty transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try
        {
            // Each product is written with INSERT OR REPLACE, so a stored row whose id conflicts
            // is replaced as a whole, with every column taking the new object's value.
            this.insertAdapter.insert(products);
            // Reached only if every product in the batch was written. An exception skips it, and
            // endTransaction then rolls the whole batch back.
            this.db.setTransactionSuccessful();
        }
        finally
        {
            this.db.endTransaction();
        }
    }

    @Override
    public final Product getById(int id)
    {
        // The 1 reserves one bind slot, and bindLong fills it. Slots count from 1, and the int id
        // widens to long.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Product WHERE id = ?", 1);
        statement.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(statement);
        try
        {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int videoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            int attributesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int canRegisterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int amountLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int usedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int attrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attrId");
            int auctionableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionable");
            int auctionStartsAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStartsAt");
            int auctionEndsAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionEndsAt");
            int auctionStartingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStartingPrice");
            int auctionStepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStep");
            int auctionFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionFinished");
            int auctionCurrentBidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionCurrentBid");
            int bidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bid");
            int bidValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bidValue");
            // Stays null when no row has this id, so callers of getById must handle a null result.
            Product product = null;
            // Only the first row of the cursor is mapped. Any further rows with the same id would
            // be ignored.
            if (cursor.moveToFirst())
            {
                product = new Product();
                // The mapping matches getAll field for field. A column added to the table must be
                // added to all three read methods and to ProductInsertAdapter to stay in step.
                product.id = cursor.getInt(idIndex);
                product.categoryId = cursor.getInt(categoryIdIndex);
                if (cursor.isNull(nameIndex)) {
                    product.name = null;
                } else {
                    product.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(descriptionIndex)) {
                    product.description = null;
                } else {
                    product.description = cursor.getString(descriptionIndex);
                }
                product.position = cursor.getInt(positionIndex);
                if (cursor.isNull(photoIndex)) {
                    product.photo = null;
                } else {
                    product.photo = cursor.getString(photoIndex);
                }
                if (cursor.isNull(videoIndex)) {
                    product.video = null;
                } else {
                    product.video = cursor.getString(videoIndex);
                }
                if (cursor.isNull(currencyIndex)) {
                    product.currency = null;
                } else {
                    product.currency = cursor.getString(currencyIndex);
                }
                if (cursor.isNull(attributesIndex)) {
                    product.attributes = null;
                } else {
                    product.attributes = cursor.getString(attributesIndex);
                }
                product.price = cursor.getFloat(priceIndex);
                product.start = cursor.getInt(startIndex);
                product.end = cursor.getInt(endIndex);
                product.canRegister = cursor.getInt(canRegisterIndex) != 0;
                product.amountLimit = cursor.getInt(amountLimitIndex);
                product.usedCounter = cursor.getInt(usedCounterIndex);
                product.registered = cursor.getInt(registeredIndex);
                product.attrId = cursor.getInt(attrIdIndex);
                product.auctionable = cursor.getInt(auctionableIndex) != 0;
                product.auctionStartsAt = cursor.getInt(auctionStartsAtIndex);
                product.auctionEndsAt = cursor.getInt(auctionEndsAtIndex);
                product.auctionStartingPrice = cursor.getDouble(auctionStartingPriceIndex);
                product.auctionStep = cursor.getDouble(auctionStepIndex);
                product.auctionFinished = cursor.getInt(auctionFinishedIndex) != 0;
                product.auctionCurrentBid = cursor.getDouble(auctionCurrentBidIndex);
                product.bid = cursor.getInt(bidIndex);
                product.bidValue = cursor.getDouble(bidValueIndex);
            }
            return product;
        }
        finally
        {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList<Product> getByCategoryId(int categoryId)
    {
        // Filters on categoryId and sorts by position, with one ? slot for the category id. A
        // category with no products gives an empty list rather than null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Product WHERE categoryId = ? ORDER BY position", 1);
        statement.bindLong(1, categoryId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(statement);
        try
        {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int videoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            int attributesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int canRegisterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int amountLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int usedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int attrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attrId");
            int auctionableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionable");
            int auctionStartsAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStartsAt");
            int auctionEndsAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionEndsAt");
            int auctionStartingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStartingPrice");
            int auctionStepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionStep");
            int auctionFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionFinished");
            int auctionCurrentBidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auctionCurrentBid");
            int bidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bid");
            int bidValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bidValue");
            // Presized from the cursor's row count, which is 0 for a category with no products.
            ArrayList<Product> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                Product product = new Product();
                product.id = cursor.getInt(idIndex);
                product.categoryId = cursor.getInt(categoryIdIndex);
                if (cursor.isNull(nameIndex)) {
                    product.name = null;
                } else {
                    product.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(descriptionIndex)) {
                    product.description = null;
                } else {
                    product.description = cursor.getString(descriptionIndex);
                }
                product.position = cursor.getInt(positionIndex);
                if (cursor.isNull(photoIndex)) {
                    product.photo = null;
                } else {
                    product.photo = cursor.getString(photoIndex);
                }
                if (cursor.isNull(videoIndex)) {
                    product.video = null;
                } else {
                    product.video = cursor.getString(videoIndex);
                }
                if (cursor.isNull(currencyIndex)) {
                    product.currency = null;
                } else {
                    product.currency = cursor.getString(currencyIndex);
                }
                if (cursor.isNull(attributesIndex)) {
                    product.attributes = null;
                } else {
                    product.attributes = cursor.getString(attributesIndex);
                }
                product.price = cursor.getFloat(priceIndex);
                product.start = cursor.getInt(startIndex);
                product.end = cursor.getInt(endIndex);
                product.canRegister = cursor.getInt(canRegisterIndex) != 0;
                product.amountLimit = cursor.getInt(amountLimitIndex);
                product.usedCounter = cursor.getInt(usedCounterIndex);
                product.registered = cursor.getInt(registeredIndex);
                product.attrId = cursor.getInt(attrIdIndex);
                product.auctionable = cursor.getInt(auctionableIndex) != 0;
                product.auctionStartsAt = cursor.getInt(auctionStartsAtIndex);
                product.auctionEndsAt = cursor.getInt(auctionEndsAtIndex);
                product.auctionStartingPrice = cursor.getDouble(auctionStartingPriceIndex);
                product.auctionStep = cursor.getDouble(auctionStepIndex);
                product.auctionFinished = cursor.getInt(auctionFinishedIndex) != 0;
                product.auctionCurrentBid = cursor.getDouble(auctionCurrentBidIndex);
                product.bid = cursor.getInt(bidIndex);
                product.bidValue = cursor.getDouble(bidValueIndex);
                // Rows are appended in cursor order, so the list keeps the ascending position
                // order from the query.
                arrayList.add(product);
            }
            return arrayList;
        }
        finally
        {
            cursor.close();
            statement.release();
        }
    }
}
