/*
 * Describes one coin pack for sale: the coins it grants, the store identifier and display price
 * used to sell it, an image resource, and an optional discounted offer with its own identifier,
 * price and percentage. StoreManager builds these packs and looks them up by either identifier.
 * getRealId uses the discount flag to choose which identifier to sell under, so the flag and the
 * discount fields must be set together for a sale to use the discount identifier.
 */
package com.melnolia.cuberacer.store;

public class Money
{
	private int id = 0;
	private int money = 0;
	private String storeId = null;
	private String price = null;
	private int imageId = 0;
	
	/**
	 * Only this flag decides whether getRealId uses the discount identifier; the discount fields
	 * can be filled while it stays false.
	 */
	private boolean isDiscounted = false;
    private String discountStoreId = null;
    private String discountPrice = null;
    private int discountPercent = 0;
	
	public Money(int id, int money, String storeId, String price, 
			int imageId)
	{
		this.id = id;
		this.money = money;
        this.storeId = storeId;
		this.price = price;
		this.imageId = imageId;
	}

	/**
	 * Stores the discount identifier and price but leaves the pack not discounted, with a percent
	 * of 0. getRealId therefore returns storeId until setDiscounted(true) or setDiscount is
	 * called.
	 */
	public Money(int id, int money, String storeId, String price, 
			int imageId, String discountStoreId, String discountPrice)
	{
		this.id = id;
		this.money = money;
        this.storeId = storeId;
		this.price = price;
		this.imageId = imageId;
		
		this.isDiscounted = false;
        this.discountStoreId = discountStoreId;
        this.discountPrice = discountPrice;
	}
	
	public Money(int id, int money, String storeId, String price, int imageId,
                 String discountStoreId, String discountPrice, int discountPercent)
    {
        this.id = id;
        this.money = money;
        this.storeId = storeId;
        this.price = price;
        this.imageId = imageId;

        this.isDiscounted = true;
        this.discountStoreId = discountStoreId;
        this.discountPrice = discountPrice;
        this.discountPercent = discountPercent;
    }
	
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getMoney()
	{
		return money;
	}

	public void setMoney(int money)
	{
		this.money = money;
	}

	public String getStoreId() 
    {
        return storeId;
    }

    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    public String getPrice()
	{
		return price;
	}	

	public void setPrice(String price)
	{
		this.price = price;
	}

	public int getImageId()
	{
		return imageId;
	}

	public void setImageId(int imageId)
	{
		this.imageId = imageId;
	}
	
	/**
	 * Turns the discount on and replaces all three discount values in one call, matching what the
	 * eight-argument constructor sets.
	 */
	public void setDiscount(String discountStoreId, String discountPrice, int discountPercent)
    {
        this.isDiscounted = true;
        this.discountStoreId = discountStoreId;
        this.discountPrice = discountPrice;
        this.discountPercent = discountPercent;
    }
	
	public boolean isDiscounted()
    {
        return isDiscounted;
    }

    public void setDiscounted(boolean isPromotion)
    {
        this.isDiscounted = isPromotion;
    }

    public String getDiscountStoreId()
    {
        return discountStoreId;
    }

    public void setDiscountStoreId(String promotionStoreId)
    {
        this.discountStoreId = promotionStoreId;
    }

    public String getDiscountPrice()
    {
        return discountPrice;
    }

    public void setDiscountPrice(String promotionPrice)
    {
        this.discountPrice = promotionPrice;
    }

    public int getDiscountPercent()
    {
        return discountPercent;
    }

    public void setDiscountPercent(int promotionPercent)
    {
        this.discountPercent = promotionPercent;
    }
    
    /**
     * Returns the discount identifier while the flag is true, otherwise the regular one. For
     * example, a pack made with the seven-argument constructor returns storeId.
     */
    public String getRealId()
    {
        return isDiscounted() ? getDiscountStoreId() : getStoreId();
    }
	
}
