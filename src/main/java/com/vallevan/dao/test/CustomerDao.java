/*
 * Declares customer table operations as body-less methods whose SQL lives in each @Sql annotation,
 * where :name placeholders refer to the argument labelled by @Arg and dotted forms like
 * :customer.email name a part of it.
 */
package com.vallevan.dao.test;

import com.vallevan.dao.annotation.Arg;
import com.vallevan.dao.annotation.Dao;
import com.vallevan.dao.annotation.Sql;

import java.util.List;

@Dao
public interface CustomerDao {

	/**
	 * Columns and placeholders pair up by position, so the nine entries in each list must stay in
	 * the same order.
	 */
	@Sql("insert into customer("
			+ "	`customer_id`,"
			+ "	`store_id`,"
			+ "	`first_name`,"
			+ "	`last_name`,"
			+ "	`email`,"
			+ "	`address_id`,"
			+ "	`active`,"
			+ "	`create_date`,"
			+ "	`last_update`"
			+ "	) values("
			+ "	:customer.customer_id,"
			+ "	:customer.store_id,"
			+ "	:customer.first_name,"
			+ "	:customer.last_name,"
			+ "	:customer.email,"
			+ "	:customer.address_id,"
			+ "	:customer.active,"
			+ "	:customer.create_date,"
			+ "	:customer.last_update"
			+ "	)")
	public Integer insert(@Arg("customer")Customer customer);
	
	@Sql("delete from customer where customer_id=:id")
	public void delete(@Arg("id")Integer id);
	
	/**
	 * customer_id is set from the same value the where clause matches, so the row's key stays
	 * unchanged.
	 */
	@Sql("update customer set "
			+ "	`customer_id`=:customer.customer_id,"
			+ "	`store_id`=:customer.store_id,"
			+ "	`first_name`=:customer.first_name,"
			+ "	`last_name`=:customer.last_name,"
			+ "	`email`=:customer.email,"
			+ "	`address_id`=:customer.address_id,"
			+ "	`active`=:customer.active,"
			+ "	`create_date`=:customer.create_date,"
			+ "	`last_update`=:customer.last_update"
			+ "	 where customer_id=:customer.customer_id")
	public void update(@Arg("customer")Customer customer);

	@Sql("select * from customer where customer_id=:id")
	public Customer get(@Arg("id")Integer id);
	
	@Sql("select * from customer")
	public List<Customer> getAll();
}
