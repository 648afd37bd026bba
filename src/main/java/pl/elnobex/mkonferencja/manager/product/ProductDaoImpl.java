package pl.elnobex.mkonferencja.manager.product;

import android.database.Cursor;

import f3.l_2;
import f3.n_2;
import h3.b_2;

import java.util.ArrayList;

public final class ProductDaoImpl implements ProductDao
{
    public final ProductDeleteAdapter deleteAdapter;
    public final ProductInsertAdapter insertAdapter;
    public final l_2 db;

    public ProductDaoImpl(l_2 database)
    {
        this.db = database;
        this.insertAdapter = new ProductInsertAdapter(database);
        this.deleteAdapter = new ProductDeleteAdapter(database);
    }

    @Override
    public final int countRegistered()
    {
        n_2 statement = n_2.a("SELECT count(*) FROM Product WHERE registered = 1", 0);
        this.db.b();
        Cursor cursor = this.db.m(statement);
        try
        {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        }
        finally
        {
            cursor.close();
            statement.q();
        }
    }

    @Override
    public final ArrayList<Product> getAll()
    {
        n_2 statement = n_2.a("SELECT * FROM Product ORDER BY position", 0);
        this.db.b();
        Cursor cursor = this.db.m(statement);
        try
        {
            int idIndex = b_2.a(cursor, "id");
            int categoryIdIndex = b_2.a(cursor, "categoryId");
            int nameIndex = b_2.a(cursor, "name");
            int descriptionIndex = b_2.a(cursor, "description");
            int positionIndex = b_2.a(cursor, "position");
            int photoIndex = b_2.a(cursor, "photo");
            int videoIndex = b_2.a(cursor, "video");
            int currencyIndex = b_2.a(cursor, "currency");
            int attributesIndex = b_2.a(cursor, "attributes");
            int priceIndex = b_2.a(cursor, "price");
            int startIndex = b_2.a(cursor, "start");
            int endIndex = b_2.a(cursor, "end");
            int canRegisterIndex = b_2.a(cursor, "canRegister");
            int amountLimitIndex = b_2.a(cursor, "amountLimit");
            int usedCounterIndex = b_2.a(cursor, "usedCounter");
            int registeredIndex = b_2.a(cursor, "registered");
            int attrIdIndex = b_2.a(cursor, "attrId");
            int auctionableIndex = b_2.a(cursor, "auctionable");
            int auctionStartsAtIndex = b_2.a(cursor, "auctionStartsAt");
            int auctionEndsAtIndex = b_2.a(cursor, "auctionEndsAt");
            int auctionStartingPriceIndex = b_2.a(cursor, "auctionStartingPrice");
            int auctionStepIndex = b_2.a(cursor, "auctionStep");
            int auctionFinishedIndex = b_2.a(cursor, "auctionFinished");
            int auctionCurrentBidIndex = b_2.a(cursor, "auctionCurrentBid");
            int bidIndex = b_2.a(cursor, "bid");
            int bidValueIndex = b_2.a(cursor, "bidValue");
            ArrayList<Product> products = new ArrayList<>(cursor.getCount());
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
                products.add(product);
            }
            return products;
        }
        finally
        {
            cursor.close();
            statement.q();
        }
    }

    @Override
    public final void delete(Product... products)
    {
        this.db.b();
        this.db.c();
        try
        {
            this.deleteAdapter.d(products);
            this.db.n();
        }
        finally
        {
            this.db.j();
        }
    }

    @Override
    public final void insert(Product... products)
    {
        this.db.b();
        this.db.c();
        try
        {
            this.insertAdapter.e(products);
            this.db.n();
        }
        finally
        {
            this.db.j();
        }
    }

    @Override
    public final Product getById(int id)
    {
        n_2 statement = n_2.a("SELECT * FROM Product WHERE id = ?", 1);
        statement.v(1, id);
        this.db.b();
        Cursor cursor = this.db.m(statement);
        try
        {
            int idIndex = b_2.a(cursor, "id");
            int categoryIdIndex = b_2.a(cursor, "categoryId");
            int nameIndex = b_2.a(cursor, "name");
            int descriptionIndex = b_2.a(cursor, "description");
            int positionIndex = b_2.a(cursor, "position");
            int photoIndex = b_2.a(cursor, "photo");
            int videoIndex = b_2.a(cursor, "video");
            int currencyIndex = b_2.a(cursor, "currency");
            int attributesIndex = b_2.a(cursor, "attributes");
            int priceIndex = b_2.a(cursor, "price");
            int startIndex = b_2.a(cursor, "start");
            int endIndex = b_2.a(cursor, "end");
            int canRegisterIndex = b_2.a(cursor, "canRegister");
            int amountLimitIndex = b_2.a(cursor, "amountLimit");
            int usedCounterIndex = b_2.a(cursor, "usedCounter");
            int registeredIndex = b_2.a(cursor, "registered");
            int attrIdIndex = b_2.a(cursor, "attrId");
            int auctionableIndex = b_2.a(cursor, "auctionable");
            int auctionStartsAtIndex = b_2.a(cursor, "auctionStartsAt");
            int auctionEndsAtIndex = b_2.a(cursor, "auctionEndsAt");
            int auctionStartingPriceIndex = b_2.a(cursor, "auctionStartingPrice");
            int auctionStepIndex = b_2.a(cursor, "auctionStep");
            int auctionFinishedIndex = b_2.a(cursor, "auctionFinished");
            int auctionCurrentBidIndex = b_2.a(cursor, "auctionCurrentBid");
            int bidIndex = b_2.a(cursor, "bid");
            int bidValueIndex = b_2.a(cursor, "bidValue");
            Product product = null;
            if (cursor.moveToFirst())
            {
                product = new Product();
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
            statement.q();
        }
    }

    @Override
    public final ArrayList<Product> getByCategoryId(int categoryId)
    {
        n_2 statement = n_2.a("SELECT * FROM Product WHERE categoryId = ? ORDER BY position", 1);
        statement.v(1, categoryId);
        this.db.b();
        Cursor cursor = this.db.m(statement);
        try
        {
            int idIndex = b_2.a(cursor, "id");
            int categoryIdIndex = b_2.a(cursor, "categoryId");
            int nameIndex = b_2.a(cursor, "name");
            int descriptionIndex = b_2.a(cursor, "description");
            int positionIndex = b_2.a(cursor, "position");
            int photoIndex = b_2.a(cursor, "photo");
            int videoIndex = b_2.a(cursor, "video");
            int currencyIndex = b_2.a(cursor, "currency");
            int attributesIndex = b_2.a(cursor, "attributes");
            int priceIndex = b_2.a(cursor, "price");
            int startIndex = b_2.a(cursor, "start");
            int endIndex = b_2.a(cursor, "end");
            int canRegisterIndex = b_2.a(cursor, "canRegister");
            int amountLimitIndex = b_2.a(cursor, "amountLimit");
            int usedCounterIndex = b_2.a(cursor, "usedCounter");
            int registeredIndex = b_2.a(cursor, "registered");
            int attrIdIndex = b_2.a(cursor, "attrId");
            int auctionableIndex = b_2.a(cursor, "auctionable");
            int auctionStartsAtIndex = b_2.a(cursor, "auctionStartsAt");
            int auctionEndsAtIndex = b_2.a(cursor, "auctionEndsAt");
            int auctionStartingPriceIndex = b_2.a(cursor, "auctionStartingPrice");
            int auctionStepIndex = b_2.a(cursor, "auctionStep");
            int auctionFinishedIndex = b_2.a(cursor, "auctionFinished");
            int auctionCurrentBidIndex = b_2.a(cursor, "auctionCurrentBid");
            int bidIndex = b_2.a(cursor, "bid");
            int bidValueIndex = b_2.a(cursor, "bidValue");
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
                arrayList.add(product);
            }
            return arrayList;
        }
        finally
        {
            cursor.close();
            statement.q();
        }
    }
}
