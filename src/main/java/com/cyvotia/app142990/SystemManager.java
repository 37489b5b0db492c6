/*
 * Keeps one shared instance that registers twelve application systems under integer keys while the
 * class is initialised, then hands each one out by key through typed getters. Each lifecycle
 * callback is forwarded to every registered system in registration order, except onDestroy, which
 * walks a reversed copy built in onCreate. Every forwarded call sits in its own try block, so an
 * exception from one system goes to ErrorHandler and the remaining systems still get the call. The
 * callbacks are synchronized on the manager, so two of them never interleave.
 */
package com.cyvotia.app142990;

import android.content.Context;

import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.systems.AdSystem;
import com.cyvotia.app142990.systems.AnalyticsSystem;
import com.cyvotia.app142990.systems.CacheSystem;
import com.cyvotia.app142990.systems.ConfigSystem;
import com.cyvotia.app142990.systems.ConnectionSystem;
import com.cyvotia.app142990.systems.DeviceSystem;
import com.cyvotia.app142990.systems.HistorySystem;
import com.cyvotia.app142990.systems.IAppSystem;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.systems.MessageSystem;
import com.cyvotia.app142990.systems.SessionSystem;
import com.cyvotia.app142990.systems.StorageSystem;
import com.cyvotia.app142990.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Manager of the core application systems and delegator of system life cycle events.
 */
public final class SystemManager implements IAppSystem {

  /**
   * Keys for systemMap, spaced by ten. Lifecycle order comes from the order init adds the systems,
   * not from these values, so a new key matters only for lookup.
   */
  public static final int LOG_SYSTEM = 10;
  public static final int DEVICE_SYSTEM = 20;
  public static final int CONFIG_SYSTEM = 30;
  public static final int STORAGE_SYSTEM = 40;
  public static final int CACHE_SYSTEM = 50;
  public static final int MESSAGE_SYSTEM = 60;
  public static final int HISTORY_SYSTEM = 70;
  public static final int AD_SYSTEM = 80;
  public static final int ANALYTICS_SYSTEM = 90;
  public static final int VIEW_SYSTEM = 100;
  public static final int SESSION_SYSTEM = 110;
  public static final int CONNECTION_SYSTEM = 120;

  /**
   * Must stay above the static block: static initialisers run in textual order, so moving this
   * below it would leave instance null when init runs.
   */
  private static final SystemManager instance = new SystemManager();

  // Registers the systems while the class is initialised, which the JVM does once and for all
  // threads, so getInstance needs no lock.
  static {
    init();
  }

  /**
   * Backs the typed getters. A TreeMap keeps keys sorted, but nothing here relies on that order.
   */
  private final Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();

  /**
   * Registration order, used by every lifecycle callback except onDestroy.
   */
  private final List<IAppSystem> systemSet =
          Collections.synchronizedList(new LinkedList<IAppSystem>());
  /**
   * Filled only by onCreate. Until then onDestroy walks an empty list and destroys nothing, and
   * systems added after onCreate are left out until onCreate runs again.
   */
  private final List<IAppSystem> systemSetReversed =
          Collections.synchronizedList(new LinkedList<IAppSystem>());


  private SystemManager() {

    // Do nothing - this is a singleton constructor
  }

  public static final SystemManager getInstance() {

    return instance;
  }

  private static final void init() {
    // all system initialization goes here
    instance.addSystem(LOG_SYSTEM, new LogSystem());
    instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
    instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
    instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
    instance.addSystem(CACHE_SYSTEM, new CacheSystem());
    instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
    instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
    instance.addSystem(AD_SYSTEM, new AdSystem());
    instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
    instance.addSystem(VIEW_SYSTEM, new ViewSystem());
    instance.addSystem(SESSION_SYSTEM, new SessionSystem());
    instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
  }

  public final LogSystem getLogSystem() {
    return getSystem(SystemManager.LOG_SYSTEM);
  }

  public final DeviceSystem getDeviceSystem() {
    return getSystem(SystemManager.DEVICE_SYSTEM);
  }

  public final ConfigSystem getConfigSystem() {
    return getSystem(SystemManager.CONFIG_SYSTEM);
  }

  public final StorageSystem getStorageSystem() {
    return getSystem(SystemManager.STORAGE_SYSTEM);
  }

  public final CacheSystem getCacheSystem() {
    return getSystem(SystemManager.CACHE_SYSTEM);
  }

  public final MessageSystem getMessageSystem() {
    return getSystem(SystemManager.MESSAGE_SYSTEM);
  }

  public final HistorySystem getHistorySystem() {
    return getSystem(SystemManager.HISTORY_SYSTEM);
  }

  public final AdSystem getAdSystem() {
    return getSystem(SystemManager.AD_SYSTEM);
  }

  public final AnalyticsSystem getAnalyticsSystem() {
    return getSystem(SystemManager.ANALYTICS_SYSTEM);
  }

  public final ViewSystem getViewSystem() {
    return getSystem(SystemManager.VIEW_SYSTEM);
  }

  public final SessionSystem getSessionSystem() {
    return getSystem(SystemManager.SESSION_SYSTEM);
  }

  public final ConnectionSystem getConnectionSystem() {
    return getSystem(SystemManager.CONNECTION_SYSTEM);
  }

  /**
   * A repeated id replaces the map entry but appends a second list entry, so the earlier system
   * keeps getting lifecycle calls while getSystem returns the newer one.
   */
  public final void addSystem(final int id, final IAppSystem system) {
    systemMap.put(id, system);

    systemSet.add(system);
  }

  /**
   * Returns null for an unregistered key. The cast is unchecked, so asking for the wrong type
   * fails with ClassCastException where the caller assigns the result, for example assigning
   * getSystem(LOG_SYSTEM) to a CacheSystem.
   */
  @SuppressWarnings("unchecked")
  public final <T extends IAppSystem> T getSystem(final int key) {
    return (T) systemMap.get(key);
  }

  @Override
  public synchronized void onCreate(final Context context) {

    // systems are destroyed in the reverse order of their creation
    systemSetReversed.clear();
    // The reversed copy taken here fixes the destroy order: CONNECTION_SYSTEM is destroyed first
    // and LOG_SYSTEM last.
    systemSetReversed.addAll(systemSet);
    Collections.reverse(systemSetReversed);

    for (IAppSystem system : systemSet) {

      // Each system gets its own try block, so a failure is passed to ErrorHandler and the later
      // systems are still created.
      try {
        LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());

        system.onCreate(context);

      } catch (final Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }

  @Override
  public synchronized void onDestroy(final Context context) {

    for (IAppSystem system : systemSetReversed) {

      try {
        LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());

        system.onDestroy(context);

      } catch (final Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }

  @Override
  public synchronized void onStart(final Context context) {

    for (IAppSystem system : systemSet) {

      try {

        system.onStart(context);

      } catch (final Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }

  @Override
  public synchronized void onStop(final Context context) {

    // Stop runs in creation order, as start, pause and resume do; only onDestroy reverses it.
    for (IAppSystem system : systemSet) {

      try {

        system.onStop(context);

      } catch (final Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }

  @Override
  public synchronized void onPause(final Context context) {

    for (IAppSystem system : systemSet) {

      try {

        system.onPause(context);

      } catch (final Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }

  @Override
  public synchronized void onResume(final Context context) {

    for (IAppSystem system : systemSet) {

      try {

        system.onResume(context);

      } catch (final Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }
}
