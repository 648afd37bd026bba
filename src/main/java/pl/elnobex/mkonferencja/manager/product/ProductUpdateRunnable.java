/*
 * Packages one call to ProductManager.registerProduct so it can run later on any thread or
 * executor that accepts a Runnable. The constructor captures the manager, a number, five strings
 * and a ResultCallback. run passes them on unchanged.
 */
package pl.elnobex.mkonferencja.manager.product;

import app.network.ResultCallback;

public final class ProductUpdateRunnable implements Runnable
{
    public final ResultCallback callback;
    public final String first;
    public final String fifth;
    public final String fourth;
    public final int number;
    public final ProductManager owner;
    public final String second;
    public final String third;

    /**
     * Values are stored exactly as given, and nulls are not checked here, so whatever
     * registerProduct accepts is what it receives.
     */
    public ProductUpdateRunnable(ProductManager updater, int number, String first, String second, String third, String fourth, String fifth, ResultCallback callback)
    {
        this.owner = updater;
        this.number = number;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        int number = this.number;
        String first = this.first;
        String second = this.second;
        String third = this.third;
        String fourth = this.fourth;
        String fifth = this.fifth;
        ResultCallback callback = this.callback;
        ProductManager productManager = owner;
        // Arguments go through in constructor order, first to fifth, so swapping two strings at
        // construction swaps them in the call.
        productManager.registerProduct(number, first, second, third, fourth, fifth, callback);
    }
}
