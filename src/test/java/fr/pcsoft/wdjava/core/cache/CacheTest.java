/*
 * Exercises LruCache and SoftCache under Robolectric. The LruCache subclasses override onEvict, to
 * record each value that leaves the cache, and sizeOf, to hold a put in the middle of measuring
 * its value. Together they show eviction on overflow, on replacement and on removal, and that
 * clear waits for a put that is still under way.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest
{
	@Test
	public void lruCacheEvictsTheLeastRecentlyUsedPastItsSize()
	{
		List<String> evinces = new ArrayList<>();
		// Capacity 2, so a third entry forces the least recently used one out.
		LruCache<String, String> cache = new LruCache<String, String>(2)
		{
			@Override
			protected void onEvict(String valeur)
			{
				evinces.add(valeur);
			}
		};
		cache.put("a", "A");
		cache.put("b", "B");
		// Reading a makes it the most recent, so b is now the least recent and it is the one that
		// c pushes out.
		assertEquals("A", cache.get("a"));
		cache.put("c", "C");
		assertNull(cache.get("b"));
		assertEquals(List.of("B"), evinces);

		// a value put again in place of another, and one removed, are evicted too
		assertEquals("A", cache.put("a", "A2"));
		// put gives back the value it replaced and remove gives back the value it removed, and
		// both of those values reach onEvict as well.
		assertEquals("C", cache.remove("c"));
		assertEquals(List.of("B", "A", "C"), evinces);
		// After c is removed only a (A2) remains; d fills the cache, and e then pushes out a, the
		// least recently used.
		cache.put("d", "D");
		cache.put("e", "E");
		assertNull(cache.get("a"));
		assertEquals(List.of("B", "A", "C", "A2"), evinces);

		// a null key or value is refused
		assertNull(cache.put(null, "X"));
		assertNull(cache.put("f", null));
		assertEquals("D", cache.get("d"));
		assertEquals("E", cache.get("e"));
	}

	@Test
	public void lruCacheClearWaitsForAPutUnderWay() throws Exception
	{
		// mesure tells the test that the put has entered sizeOf, and reprise keeps the put there
		// until clear has been started.
		CountDownLatch mesure = new CountDownLatch(1), reprise = new CountDownLatch(1);
		LruCache<String, String> cache = new LruCache<String, String>(10)
		{
			@Override
			protected int sizeOf(String cle, String valeur)
			{
				mesure.countDown();
				try
				{
					reprise.await();
				}
				catch (InterruptedException e)
				{
					throw new AssertionError(e);
				}
				return 1;
			}
		};
		// The put runs on its own thread so that the test can start clear while the put is held
		// inside sizeOf.
		Thread put = new Thread(() -> cache.put("a", "A"));
		put.start();
		mesure.await();
		// clear() on another thread while the put is measuring its value
		Thread clear = new Thread(cache::clear);
		clear.start();
		// Spins until the clear thread is blocked on the cache's lock, or has finished, so that
		// clear is known to have been attempted while the put was still measuring.
		while (clear.getState() != Thread.State.BLOCKED && clear.getState() != Thread.State.TERMINATED)
			Thread.yield();
		reprise.countDown();
		put.join();
		clear.join();
		// clear ran only once the put had released the cache, so the entry that the put added is
		// gone.
		assertNull(cache.get("a"));
	}

	@Test
	public void softCacheGivesBackWhatItHolds()
	{
		SoftCache<String, String> cache = new SoftCache<>();
		assertNull(cache.put("a", "A"));
		cache.put("b", "B");
		assertEquals("A", cache.put("a", "A2"));
		assertEquals("A2", cache.get("a"));
		assertEquals("B", cache.remove("b"));
		assertNull(cache.get("b"));
		// A null key is answered with null rather than an exception.
		assertNull(cache.get(null));
	}
}
