/*
 * A product recommendation in which the product id is the target id and the product name is the
 * inherited name. Both constructors set the type to PRODUCT. Neither constructor sets price, so it
 * reads 0.0 until setPrice.
 */
package com.soldalor.common.data;

public class ProductRecommendMessage extends RecommendMessage {
	private static final long serialVersionUID = 1L;
	private double price;

	ProductRecommendMessage() {
		super();
		setRecommendType(RecommendType.PRODUCT);
	}

	public ProductRecommendMessage(final long timestamp, final IfriendId sender, final String text, final RecommendSource source, final String productId, final String productName) {
		super(timestamp, sender, text, source, RecommendType.PRODUCT, productId);
		setName(productName);
	}

	public double getPrice() {
		return price;
	}

	public String getProductId() {
		return getTargetId();
	}

	public String getProductName() {
		return getName();
	}

	public void setPrice(final double price) {
		this.price = price;
	}
}
