package net.teldemex.tg.common.views;

/**
 * products purchase quantity changed interface 
 *
 */
public interface GoodsNumChangeListener 
{
	public void setPriceText(String text);
	
	/**
	 * GoodsNumTextWatcher calls this with the current quantity after every text change, 0 when
	 * empty.
	 */
	public void updatePrice(int amount);
}
