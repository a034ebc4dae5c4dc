/*
 * Serializable option entry. The five-argument constructor sets every field at once, while the
 * empty one leaves all of them null. With no equals override, two entries match only by identity.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class PhysicalAttrSub implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String cat_id;
	public String name;
	public Double price_moves;
	public Boolean binding;

	public PhysicalAttrSub() {
		super();
	}

	public PhysicalAttrSub(String id, String cat_id, String name,
			Double price_moves, Boolean binding) {
		super();
		this.id = id;
		this.cat_id = cat_id;
		this.name = name;
		this.price_moves = price_moves;
		this.binding = binding;
	}

}
