/*
 * Integration tests against a MariaDB database named by the db.url system property, with a local
 * default. The tables are recreated from schema.sql once before the tests run. The tests then
 * drive proxies through insert, get, update and delete, check routing between shard tables, and
 * check that a non-@Dao interface is refused.
 */
package com.vallevan.dao.core;

import static org.junit.Assert.*;

import com.vallevan.dao.annotation.*;
import com.vallevan.dao.test.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class DaoFactoryTest {

	/**
	 * The int return is a generated key or the zero default, so deleting a missing id yields 0.
	 */
	@Dao
	public interface CountDao {

		@Sql("delete from customer where customer_id=:id")
		public int delete(@Arg("id") Integer id);

	}

	/**
	 * Whole seconds, so the round trip through the column compares exactly.
	 */
	private static final Timestamp CREATE_DATE = Timestamp.valueOf("2026-01-02 03:04:05");

	private static MariaDbDataSource dataSource;

	private static DaoFactory factory;

	@BeforeClass
	public static void createTables() throws Exception {
		dataSource = new MariaDbDataSource(System.getProperty("db.url", "jdbc:mariadb://localhost:3306/test?user=root"));
		factory = new DaoFactory(() -> dataSource);
		String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")));
		try (Connection connection = dataSource.getConnection()) {
			// Dropping first lets reruns start empty. Trimming makes a final semicolon the last
			// character, so split discards the empty piece after it.
			for (String sql : ("drop table if exists customer, player_item_0, player_item_1;" + schema.trim()).split(";")) {
				connection.createStatement().execute(sql);
			}
		}
	}

	@Test
	public void customerDaoRunsItsSql() {
		CustomerDao customerDao = factory.getDao(CustomerDao.class);
		Customer customer = new Customer();
		customer.first_name = "Mary";
		customer.active = true;
		customer.create_date = CREATE_DATE;
		Integer id = customerDao.insert(customer);
		// A second insert must get a different generated key.
		assertNotEquals(id, customerDao.insert(new Customer()));

		Customer stored = customerDao.get(id);
		assertEquals(id, stored.customer_id);
		assertEquals("Mary", stored.first_name);
		assertEquals(true, stored.active);
		assertEquals(CREATE_DATE, stored.create_date);
		assertEquals(2, customerDao.getAll().size());

		stored.email = "mary@example.com";
		customerDao.update(stored);
		assertEquals("mary@example.com", customerDao.get(id).email);

		// equals is proxy identity in the handler.
		assertEquals(customerDao, customerDao);
		// toString runs on the interface's Class object.
		assertTrue(customerDao.toString().endsWith("CustomerDao"));
		assertEquals(0, factory.getDao(CountDao.class).delete(-1));
		customerDao.delete(id);
		assertNull(customerDao.get(id));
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
			// The row inserted with key 7 must not land in player_item_0.
			assertFalse(connection.createStatement().executeQuery("select * from player_item_0").next());
		}
		// Key 8 must route to a different table than key 7, so id 1 is not found.
		assertNull(playerItemDao.get(1L, 8));
		// A checked SQLException from the handler reaches the caller wrapped in
		// UndeclaredThrowableException, a RuntimeException, unless the method declares it.
		assertThrows(RuntimeException.class, () -> playerItemDao.insert(item, 7));

		item.hp = 20;
		playerItemDao.update(item, 7);
		assertEquals(20, (int) playerItemDao.get(1L, 7).hp);
		playerItemDao.delete(1L, 7);
		assertNull(playerItemDao.get(1L, 7));
	}

	@Test
	public void interfaceWithoutDaoIsRefused() {
		// Runnable carries no @Dao.
		assertThrows(IllegalArgumentException.class, () -> factory.getDao(Runnable.class));
	}

}
