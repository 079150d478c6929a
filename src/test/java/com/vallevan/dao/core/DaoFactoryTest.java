package com.vallevan.dao.core;

import static org.junit.Assert.*;

import com.vallevan.dao.test.Customer;
import com.vallevan.dao.test.CustomerDao;
import com.vallevan.dao.test.PlayerItem;
import com.vallevan.dao.test.PlayerItemDao;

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
		String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")));
		try (Connection connection = dataSource.getConnection()) {
			for (String sql : (schema + "delete from customer;delete from player_item_0;delete from player_item_1").split(";")) {
				connection.createStatement().execute(sql);
			}
		}
	}

	@Test
	public void customerDaoRunsItsSql() {
		CustomerDao customerDao = factory.getDao(CustomerDao.class);
		Customer customer = new Customer();
		customer.customer_id = 1;
		customer.first_name = "Mary";
		customer.active = true;
		customer.create_date = CREATE_DATE;
		Integer id = customerDao.insert(customer);
		assertNotEquals(id, customerDao.insert(new Customer()));

		Customer stored = customerDao.get(1);
		assertEquals(id, stored.id);
		assertEquals("Mary", stored.first_name);
		assertEquals(true, stored.active);
		assertEquals(CREATE_DATE, stored.create_date);
		assertEquals(2, customerDao.getAll().size());

		stored.email = "mary@example.com";
		customerDao.update(stored);
		assertEquals("mary@example.com", customerDao.get(1).email);

		customerDao.delete(id);
		assertNull(customerDao.get(1));
		assertEquals(1, customerDao.getAll().size());
	}

	@Test
	public void playerItemDaoUsesTheShardTable() throws Exception {
		PlayerItemDao playerItemDao = factory.getDao(PlayerItemDao.class);
		PlayerItem item = new PlayerItem();
		item.id = 1L;
		item.hp = 10;
		playerItemDao.insert(item, 7);
		try (Connection connection = dataSource.getConnection()) {
			assertTrue(connection.createStatement().executeQuery("select * from player_item_1").next());
			assertFalse(connection.createStatement().executeQuery("select * from player_item_0").next());
		}
		assertNull(playerItemDao.get(1L, 8));
		assertThrows(RuntimeException.class, () -> playerItemDao.insert(item, 7));

		item.hp = 20;
		playerItemDao.update(item, 7);
		assertEquals(20, (int) playerItemDao.get(1L, 7).hp);
		playerItemDao.delete(1L, 7);
		assertNull(playerItemDao.get(1L, 7));
	}

	@Test
	public void interfaceWithoutDaoIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> factory.getDao(Runnable.class));
	}

}
