package com.vallevan.dao.core;

import static org.junit.Assert.*;

import com.vallevan.dao.test.Customer;
import com.vallevan.dao.test.CustomerDao;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class DaoFactoryTest {

	private static final Timestamp CREATE_DATE = Timestamp.valueOf("2026-01-02 03:04:05");

	private static MariaDbDataSource dataSource;

	private static DaoFactory factory;

	@BeforeClass
	public static void createTables() throws Exception {
		dataSource = new MariaDbDataSource(System.getProperty("db.url", "jdbc:mariadb://localhost:3306/test?user=root"));
		factory = new DaoFactory(() -> dataSource);
		String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")), "UTF-8");
		try (Connection connection = dataSource.getConnection()) {
			for (String sql : (schema + ";delete from customer").split(";")) {
				if (!sql.trim().isEmpty()) {
					connection.createStatement().execute(sql);
				}
			}
		}
	}

	private static Customer customer(int customerId, String firstName) {
		Customer customer = new Customer();
		customer.customer_id = customerId;
		customer.first_name = firstName;
		customer.active = true;
		customer.create_date = CREATE_DATE;
		return customer;
	}

	@Test
	public void customerDaoRunsItsSql() {
		CustomerDao customerDao = factory.getDao(CustomerDao.class);
		Integer maryId = customerDao.insert(customer(1, "Mary"));
		Integer johnId = customerDao.insert(customer(2, "John"));
		assertNotEquals(maryId, johnId);

		Customer mary = customerDao.get(1);
		assertEquals(maryId, mary.id);
		assertEquals("Mary", mary.first_name);
		assertEquals(true, mary.active);
		assertEquals(CREATE_DATE, mary.create_date);
		assertEquals(2, customerDao.getAll().size());

		mary.email = "mary@example.com";
		customerDao.update(mary);
		assertEquals("mary@example.com", customerDao.get(1).email);

		customerDao.delete(maryId);
		assertNull(customerDao.get(1));
		assertEquals(1, customerDao.getAll().size());
	}

	@Test
	public void interfaceWithoutDaoIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> factory.getDao(Runnable.class));
	}

}
