/*
 * Holds a shop item's catalogue data (id, coin price, name, description, image resource) and,
 * separately, its reduction state. The reduction state starts with no reduction and changes only
 * through setReductionInfos or its setters. Nothing here derives newPrice from price and
 * reductionPercent, so callers must keep the three consistent.
 */
package com.melnolia.cuberacer.store;

public class Product
{

	private int id = 0;
	private int price = 0;
	private String name = null;
	private String description = null;
	private int imageId = 0;
	
	private boolean isReduction = false;
	private int reductionPercent = 0;
	private int newPrice = 0;
	
	public Product(int id, int price, String name, String description,
			int imageId)
	{
		this.id = id;
		this.price = price;
		this.name = name;
		this.description = description;
		this.imageId = imageId;
	}
	
	/**
	 * Overwrites every catalogue field at once but leaves the reduction state untouched.
	 */
	public void setInfos(int id, int price, String name, String description,
			int imageId)
	{
		this.id = id;
		this.price = price;
		this.name = name;
		this.description = description;
		this.imageId = imageId;
	}
	
	/**
	 * Sets the flag, percent and reduced price together; newPrice is stored as given, not computed
	 * from the percent.
	 */
	public void setReductionInfos(boolean isReduction, int reductionPercent, int newPrice)
	{
		this.isReduction = isReduction;
		this.reductionPercent = reductionPercent;
		this.newPrice = newPrice;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getImageId()
	{
		return imageId;
	}

	public void setImageId(int imageId)
	{
		this.imageId = imageId;
	}

	public boolean isReduction()
	{
		return isReduction;
	}

	public void setReduction(boolean isReduction)
	{
		this.isReduction = isReduction;
	}

	public int getReductionPercent()
	{
		return reductionPercent;
	}

	public void setReductionPercent(int reductionPercent)
	{
		this.reductionPercent = reductionPercent;
	}

	public int getNewPrice()
	{
		return newPrice;
	}

	public void setNewPrice(int newPrice)
	{
		this.newPrice = newPrice;
	}

}
