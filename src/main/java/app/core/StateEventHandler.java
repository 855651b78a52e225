/*
 * Dispatches flow emissions to one of three handlers chosen by kind: seat events, USB dongle
 * connection state, or per-player connect and disconnect. The handlers update the EventLogger's
 * connected flag, pending jobs and toast store, and they also prune the shared ListenerRegistry id
 * set. A player disconnect calls onDisconnected only if no player is left connected. An unexpected
 * event type is reported and yields null; every other path returns Unit.
 */
package app.core;

import com.mivivia.android.R;
import com.mivivia.android.WpsApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import kotlin.Unit;

public final class StateEventHandler implements ActionHandler {
  /**
   * Set once at construction, kind fixes how input is cast in handle: 0 for Marker, 1 for dongle
   * state, and anything else for PlayerId. An input of the wrong type throws ClassCastException.
   */
  public final int kind;
  public final EventLogger controller;

  public StateEventHandler(EventLogger controller, int kind) {
    this.kind = kind;
    this.controller = controller;
  }

  @Override
  public Object handle(Object input, Continuation continuation) {
    switch (kind) {
      case 0:
        Marker event = (Marker) input;
        return onSeatEvent(controller, event, continuation);
      case 1:
        UsbDongleConnectionState state = (UsbDongleConnectionState) input;
        return onDongleState(controller, state, continuation);
      default:
        PlayerId id = (PlayerId) input;
        return onAnyPlayerChange(controller, id, continuation);
    }
  }

  private static Object onDongleState(
      EventLogger controller, UsbDongleConnectionState state, Continuation continuation) {
    // The previous value is captured before it is overwritten, so onDisconnected fires only on a
    // connected-to-disconnected edge, and repeated disconnected states do not fire it again.
    boolean prev = controller.connected;
    controller.connected = state.isAnyPlayerConnected();
    boolean now = state.isAnyPlayerConnected();
    if (prev && !now) {
      controller.onDisconnected();
    }
    return Unit.INSTANCE;
  }

  private static Object onAnyPlayerChange(
      EventLogger controller, PlayerId id, Continuation continuation) {
    if (id instanceof PlayerConnected) {
      int playerNo = ((PlayerConnected) id).playerNo;

      DeviceStore store = (DeviceStore) controller.toastStore;
      controller.connected = true;
      // Example: player 2 gives the toast id "motion-2".
      String playerId = "motion-" + playerNo;

      // Also clear the disconnected toast on reconnect.
      Set<String> staleIds =
          SetFactory.setOf(new String[] {"motion-disconnected", playerId});

      // Removing each entry from the map before cancelling it means a job is cancelled at most
      // once.
      for (String key : staleIds) {
        PendingJob active =
            ((LinkedHashMap<String, PendingJob>) controller.pendingJobs).remove(key);
        if (active != null) {
          active.cancel(null);
        }
      }

      // Both ids are also dropped from the shared listener id set.
      LinkedHashSet<String> idList = ListenerRegistry.listeners;
      Collection<String> remove = CollectionUtils.asCollection(staleIds);
      idList.removeAll(remove);

      Iterable<?> current = (Iterable<?>) store.getValue();
      ArrayList<ControllerToast> existing = new ArrayList<ControllerToast>();
      for (Object raw : current) {
        ControllerToast toastObj = (ControllerToast) raw;
        if (!staleIds.contains(toastObj.id)) {
          existing.add(toastObj);
        }
      }

      if (!existing.isEmpty()) {
        for (ControllerToast toast : existing) {
          if (ObjectUtils.areEqual(toast.id, playerId)
              && toast.type == ConnectionState.MOTION_CONTROLLER_CONNECTED) {
            return Unit.INSTANCE;
          }
        }
      }

      Object value;
      ControllerToast toastModel;
      // DeviceStore update race retry.
      do {
        // Each pass rereads the list and builds a new toast that expires 4000 ms after creation. A
        // concurrent writer therefore only forces another attempt and never loses its own update.
        value = store.getValue();
        toastModel =
            new ControllerToast(
                playerId,
                ConnectionState.MOTION_CONTROLLER_CONNECTED,
                Objects.requireNonNull(
                    ((WpsApplication) controller.application)
                        .getString(R.string.controller_toast_motion_connected)),
                playerNo,
                System.currentTimeMillis(),
                System.currentTimeMillis() + 4000L,
                true);
      } while (!store.compareAndSet(value, ActivityUtils.mergeToasts(
          (List<ControllerToast>) value, staleIds, toastModel)));
      return Unit.INSTANCE;
    }

    // Reaching this point with anything other than Disconnected is treated as an unexpected
    // branch.
    if (!(id instanceof Disconnected)) {
      ErrorReporter.unexpectedBranch();
      return null;
    }

    int playerNo = ((Disconnected) id).playerNo;
    String playerId = "motion-" + playerNo;
    controller.clearToast(playerId);

    LinkedHashSet<String> ids = ListenerRegistry.listeners;
    List<String> singleton = GameAssetLoader.singleList(playerId);
    Collection<String> remove = CollectionUtils.asCollection(singleton);
    ids.removeAll(remove);

    // The disconnect path needs AppGraph to be initialised; otherwise an error is reported and
    // null is returned.
    if (!AppGraph.initialized) {
      Log2.reportError("ZlAppGraph.init(context) must be called first");
      return null;
    }

    ActionModeAdapter dongleRepo = AppGraph.connectionStore;
    if (dongleRepo == null) {
      ObjectUtils.throwUninitializedProperty("usbDongleConnectionRepository");
      throw null;
    }

    // Example: if player 1 drops while player 2 is still connected, the dongle state reports a
    // connected player and onDisconnected is skipped.
    if (!((UsbDongleConnectionState)
            ((FlowCollectorWrapper) dongleRepo.connectionState).collector.getValue())
        .isAnyPlayerConnected()) {
      controller.onDisconnected();
    }
    return Unit.INSTANCE;
  }

  private static Object onSeatEvent(
      EventLogger controller, Marker event, Continuation continuation) {
    // Example: when seat 2 is vacated and seats [1] remain, notifySeat("seat_2", 2) is called;
    // when none remain, the event is only logged. A promotion is only logged.
    if (event instanceof VacatedSeats) {
      VacatedSeats vacated = (VacatedSeats) event;
      Collection<Integer> remainingSeats = vacated.remainingSeats;
      int vacatedSeat = vacated.pNo;

      EventLogger.log("seat vacated pNo=" + vacatedSeat + " remaining=" + remainingSeats);

      if (!remainingSeats.isEmpty()) {
        controller.notifySeat("seat_" + vacatedSeat, vacatedSeat);
      }
    } else if (!(event instanceof SeatPromotion)) {
      ErrorReporter.unexpectedBranch();
      return null;
    } else {
      SeatPromotion promotion = (SeatPromotion) event;
      EventLogger.log(
          "seat promoted from=" + promotion.from + " to=" + promotion.to + " toast=skip");
    }
    return Unit.INSTANCE;
  }
}
