/*
 * Reports the outcome of billing setup; succeed is false when setup failed.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

public interface OnBillingInitializationListener
{
    public void onInitialization(boolean succeed);
}
