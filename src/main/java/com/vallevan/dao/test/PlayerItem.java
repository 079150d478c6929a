/*
 * Row bean for player items: DaoFactory sets each public field whose name equals a column label
 * and reads fields through :name.field placeholders, so renaming a field breaks the SQL that uses
 * it. Wrapper types leave unset columns null rather than zero.
 */
package com.vallevan.dao.test;

import java.sql.Timestamp;

public class PlayerItem {

	/**
	 * The tests assign id themselves before inserting.
	 */
	public Long id;
	public Integer itemId;
	public Boolean binding;
	public Integer source;
	public Long playerId;
	public Integer stackNum;
	public Integer currDurability;
	public Boolean used;
	public Timestamp createTime;
	public String extAttribute;
	public Integer rmb;
	public Integer gold;
	public Integer goldTicket;
	public Integer icon;
	public Integer hp;
	public Integer mp;
	public Integer normalHurt;
	public Integer attackSpeed;
	public Integer pp;
	public Integer sp;
	public Integer phyDef;
	public Integer magDef;
	public Integer aim;
	public Integer av;
	public Integer vio;
	public Integer speed;
	public Integer forgeLevel;
	public Integer forgeFailTimes;
	public Integer enchaseHole1;
	public Integer enchaseHole2;
	public Integer enchaseHole3;
	public Integer forgeHole1;
	public Integer forgeHole2;
	public String recastValues;
	public String multiRecast;
	public Integer suitItemId;
	public Integer wish;
	public Integer forgeAddLv;
	public Integer score;

}
