/*
 * Consumes text UDP packets from controllers and dispatches each one by prefix. A "ping-" packet
 * assigns, reuses, migrates or reclaims a player slot and returns the reply "pNo|1", or "0|0" on
 * rejection. A "btn-" packet is parsed into an InputEvent carrying the sender's assigned slot and
 * is routed to the lobby navigator or the game bridge service, depending on the current
 * InputRouter route. An "off-" packet removes the sender, renumbers the remaining slots to 1..n,
 * and emits lifecycle notifications. The three session maps change only under lock, and each write
 * republishes the snapshot before the lock is released; tracker updates and forwarder
 * notifications run after the lock is released.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;

import kotlin.Pair;
import kotlinx.coroutines.flow.MutableSharedFlow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * UDP/Ping 协议消费侧:接收 Controller 端发来的字符串 UDP 报文,
 * 负责 ping 分配 pNo、控制器下线,
 * 并把按钮包解析为 InputEvent 后按当前路由分发。
 *
 * --- 标识 ---
 *   senderAddr="ip:port"          —— 传输地址
 *   pNo=1..maxPlayers             —— 玩家槽位;回复 `0|0` 表示拒绝
 *   clientId="cid=..."            —— v2 ping 携带的设备标识,换端口重连时据此迁移同一 pNo
 *
 * --- 线程安全 ---
 *   写操作(分配/回收/离场/清空)持 {@link #lock};<br/>
 *   按钮包路径读无锁 volatile {@link #snapshot}(写操作末尾覆写,见 {@link #refreshSnapshot})。
 */
public final class UdpPingHandler {

    /**
     * maxPlayers is fixed at 2, and time for pings comes from TimeSupplier.INSTANCE.
     * buttonListener and aidlForwarder start as null, so button parsing and lifecycle forwarding
     * stay off until a caller assigns them.
     */
    public UdpPingHandler(OpenIdProvider tracker) {
        this.tracker = tracker;
        this.clock = TimeSupplier.INSTANCE;
        this.maxPlayers = 2;
    }

    /** senderAddr → pNo。 */
    public final LinkedHashMap<String, Integer> playerNumbers = new LinkedHashMap<>();

    /** senderAddr → clientId 的绑定。 */
    public final HashMap<String, String> clientIds = new HashMap<>();

    /** 反向解析:clientId → senderAddr。ping 时据此按 clientId 找到已有会话的 pNo。 */
    public final HashMap<String, String> senderByClient = new HashMap<>();

    /** 会话表锁:覆盖 playerNumbers/clientIds/senderByClient/snapshot 的同批更新。 */
    public final Object lock = new Object();

    /** playerNumbers 的只读快照。写方法在释锁前覆写(见 refreshSnapshot),按钮包路径经此无锁读取。 */
    public volatile Map<String, Integer> snapshot = java.util.Collections.emptyMap();

    /** 外部客户端状态跟踪(最近活动时间、下线事件)。 */
    public final OpenIdProvider tracker;

    /** 最大玩家数,pNo 取值 1..maxPlayers。 */
    public final int maxPlayers;

    /** 按钮包监听器;为 null 时不解析按钮包。 */
    public TextLayoutBundleCodec buttonListener;

    /** 外部服务转发器:为 null 时跳过 pNo 生命周期转发。 */
    public CookieStore aidlForwarder;

    /**
     * Read only in handlePing; the value feeds markClientSeen and the 1000 ms idle test in
     * reclaimStale. The button path uses System.currentTimeMillis instead.
     */
    public final TimeSupplier clock;

    static {
        new SharedCompanion(19);
    }

    /**
     * 主分流:按消息前缀派发到 ping/按钮/下线三种处理。
     */
    public final String onPacket(String message, String senderAddr) {
        // Only the ping branch returns a non-null reply for the caller to send back; the button,
        // off and unknown branches all return null.
        if (StringUtils3.startsWith(message, "ping-", false)) {
            return handlePing(message, senderAddr);
        }

        if (StringUtils3.startsWith(message, "btn-", false)) {
            // This is a lock-free read of the published snapshot. A null pNo means the sender
            // holds no slot: the packet is still parsed, but it is dropped further down and does
            // not refresh tracker activity.
            Integer pNo = snapshot.get(senderAddr);
            if (pNo != null && tracker != null) {
                tracker.markClientSeen(senderAddr, System.currentTimeMillis());
            }
            if (buttonListener != null) {
                // 报文格式: btn-pNo|keyStatus|hatStatus|gyro|acc
                InputEvent payload = null;
                parse:
                {
                    // Five segments are expected, and segment 0 starts at index 4, right after
                    // "btn-". Tracing "btn-1|8|0|g|a" (length 13): the pipes at 5, 7, 9 and 11
                    // give ends 5, 7, 9, 11 and starts 6, 8, 10, 12, and ends[4] becomes 13.
                    int[] starts = new int[5];
                    int[] ends = new int[5];
                    int length = message.length();
                    starts[0] = 4;
                    int segment = 0;
                    for (int i = 4; i < length; i++) {
                        if (message.charAt(i) != '|') {
                            continue;
                        }
                        // A fifth pipe would write starts[5] past the five-slot array, so the
                        // packet is rejected before that index is used.
                        if (segment >= 4) {
                            DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid segment count message=".concat(message), null);
                            break parse;
                        }
                        ends[segment] = i;
                        segment++;
                        starts[segment] = i + 1;
                    }
                    ends[segment] = length;
                    // Fewer than four pipes leaves segment below 4, and the packet is rejected
                    // here.
                    if (segment != 4) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid segment count message=".concat(message), null);
                        break parse;
                    }
                    Integer parsedPNo = ParseUtils.parseIntOrNull(message, starts[0], ends[0]);
                    if (parsedPNo == null) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid pNo message=".concat(message), null);
                        break parse;
                    }
                    Integer parsedKey = ParseUtils.parseIntOrNull(message, starts[1], ends[1]);
                    if (parsedKey == null) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid keyStatus message=".concat(message), null);
                        break parse;
                    }
                    Integer parsedHat = ParseUtils.parseIntOrNull(message, starts[2], ends[2]);
                    if (parsedHat == null) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid hatStatus message=".concat(message), null);
                        break parse;
                    }
                    float[] gyro = ParseUtils.parseFloatsOrNull(message, starts[3], ends[3]);
                    if (gyro == null) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid gyro message=".concat(message), null);
                        break parse;
                    }
                    float[] acc = ParseUtils.parseFloatsOrNull(message, starts[4], ends[4]);
                    if (acc == null) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP PARSE invalid acc message=".concat(message), null);
                        break parse;
                    }
                    payload = new InputEvent(parsedPNo, parsedKey, parsedHat, gyro, acc);
                }
                // Any parse failure leaves payload null, and control falls through to the final
                // return null with no routing.
                if (payload != null) {
                    int packetPNo = payload.pNo;
                    if (pNo == null) {
                        DiagLog.log(5, "WpsUdpDiag", "UDP DROP unassigned sender=" + senderAddr + " packetPNo=" + packetPNo, null);
                        return null;
                    }

                    // The sender's assigned slot wins over the pNo written in the packet. For
                    // example, a sender holding slot 2 that sends "btn-1|..." is routed as pNo 2,
                    // and both numbers are logged.
                    InputEvent routed = pNo.intValue() != packetPNo ? new InputEvent(pNo.intValue(), payload.keyStatus, payload.hatStatus, payload.gyro, payload.acc) : payload;
                    DiagLog.log(4, "WpsUdpDiag", "UDP PARSE pNo=" + routed.pNo + " packet=" + payload.pNo + " key=" + routed.keyStatus + " hat=" + routed.hatStatus + " from=" + senderAddr, null);
                    InputRouter router = InputWiring.inputRouter;
                    // InputWiring.inputRouter must be set before any button packet is routed;
                    // without it this branch throws instead of returning.
                    if (router == null) {
                        ObjectUtils.throwUninitialized("inputRouter");
                        throw null;
                    }
                    // Foreground state is refreshed before resolveRoute is called, so the route is
                    // resolved after the refresh.
                    ForegroundState.refresh((Context) router.context);
                    InputRoute route = router.resolveRoute();
                    InputRoute previous = (InputRoute) router.lastRoute;
                    // 从大厅界面切出时向大厅导航器投递任务
                    if (previous == InputRoute.LOBBY_UI && route != InputRoute.LOBBY_UI) {
                        UdpNavigator navigator = (UdpNavigator) router.lobbyNavigator;
                        navigator.handler.post(new UiTaskRunnable(12, navigator));
                    }
                    // lastRoute is stored so that the next packet can detect a move out of
                    // LOBBY_UI. The navigator task is posted once per such transition, not once
                    // per packet.
                    router.lastRoute = route;

                    // Used only to label the activity in logs when no foreground activity is
                    // known.
                    boolean gameRemoteActive = route == InputRoute.GAME_RUNTIME;
                    String curActivity;
                    Activity foregroundActivity = ((ActivityTracker) router.activityTracker).getForegroundActivity();
                    if (foregroundActivity != null) {
                        curActivity = foregroundActivity.getClass().getSimpleName();
                    } else {
                        curActivity = gameRemoteActive ? "UnityGameHostActivity(remote)" : "null";
                    }
                    DiagLog.log(4, "WpsUdpDiag", "UDP ROUTE route=" + route + " activity=" + curActivity + " pNo=" + routed.pNo + " hat=" + routed.hatStatus + " key=" + routed.keyStatus, null);
                    // The cases match enum ordinals, read from the branch logs as 0 NONE, 1
                    // LOBBY_UI and 2 GAME_RUNTIME, so reordering the InputRoute constants would
                    // change which branch runs.
                    switch (route.ordinal())
                    {
                        case 1:
                            SessionLog.info("ROUTE", "branch=LOBBY_UI activity=".concat(curActivity));
                            ((UdpNavigator) router.lobbyNavigator).dispatch(routed);
                            return null;
                        case 2:
                            SessionLog.info("ROUTE", "branch=GAME_RUNTIME activity=" + curActivity + " pNo=" + routed.pNo + " key=" + routed.keyStatus + " hat=" + routed.hatStatus);
                            GameInputBridgeService instance = GameInputBridgeService.instance;
                            if (instance == null) {
                                SessionLog.warn("FWD_BTN_DROP", "reason=service_not_ready pNo=" + routed.pNo + " key=" + routed.keyStatus + " hat=" + routed.hatStatus);
                                return null;
                            }
                            // Only slots 1 and 2 with exactly three gyro and three acc values
                            // reach the service callback; anything else is logged as FWD_BTN_DROP
                            // and discarded.
                            if (routed.pNo == 1 || routed.pNo == 2) {
                                if (routed.gyro.length == 3 && routed.acc.length == 3) {
                                    SessionLog.info("FWD_BTN", "pNo=" + routed.pNo + " key=" + routed.keyStatus + " hat=" + routed.hatStatus);

                                    instance.forwardToCallback("onButtonInput", new SwitchFunction(6, routed));
                                    return null;
                                }
                                SessionLog.warn("FWD_BTN_DROP", "reason=invalid_arrays pNo=" + routed.pNo + " gyro=" + routed.gyro.length + " acc=" + routed.acc.length);
                                return null;
                            }
                            SessionLog.warn("FWD_BTN_DROP", "reason=invalid_pNo pNo=" + routed.pNo);
                            return null;
                        case 0:
                            SessionLog.warn("ROUTE", "branch=NONE dropped activity=" + curActivity + " pNo=" + routed.pNo + " key=" + routed.keyStatus + " hat=" + routed.hatStatus);
                            return null;
                        default:
                            Failures.noWhenBranchMatched();
                            return null;
                    }
                }
            }
            return null;
        }

        // The tracker entry is removed first, then the slot is evicted under lock. Notifications
        // are sent after the lock is released, through dispatchVacated.
        if (StringUtils3.startsWith(message, "off-", false)) {
            if (tracker != null) {
                tracker.removeClient(senderAddr);
            }
            EvictionResult evicted;
            synchronized (lock) {
                evicted = removeSenders(ListUtils.singleList(senderAddr));
            }
            dispatchVacated(evicted, senderAddr);
            DiagLog.log(4, "WpsUdpDiag", "UdpPingHandler.off from=" + senderAddr + " vacated=" + evicted.vacated + " promoted=" + evicted.moves.size(), null);
            return null;
        }

        // An unknown prefix changes no state; it is only logged.
        DiagLog.log(5, "WpsUdpDiag", "UdpPingHandler.unknown from=" + senderAddr + " payload=" + message, null);
        return null;
    }

    /**
     * 处理 ping 报文:按 clientId 跨端口重连迁移同一 pNo,同 host 换端口时回收旧 sender 的 pNo,
     * 否则分配最小空闲 pNo;满员或 clientId 冲突返回 `0|0`。
     */
    public final String handlePing(String message, String senderAddr) {
        // The raw message serves as the log tag unless a valid client id is found, in which case
        // the tag becomes "ping-v2".
        String tag = message;
        long now = ((Number) clock.invoke()).longValue();
        boolean notifyConnect = false;
        String clientId = null;
        if (StringUtils3.startsWith(message, "ping-", false)) {
            // The split is capped at 6 parts. Every part after the first is scanned, so "v=2" may
            // appear anywhere and the last "cid=" part wins. For example,
            // "ping-x|v=2|cid=abcdefghijklmnop" yields a 16-character id.
            List<String> parts = StringUtils2.split(message,
                    new char[]{'|'},
                    6);
            int size = parts.size();
            boolean v2 = false;
            for (int i = 1; i < size; ++i) {
                String part = parts.get(i);
                if (ObjectUtils.areEqual(part, "v=2")) {
                    v2 = true;
                }
                if (StringUtils3.startsWith(part, "cid=", false)) {
                    clientId = part.substring(4);
                }
            }
            // 仅 v=2 且 clientId 为 16..64 位字母、数字、'_' 或 '-' 时有效
            boolean validClientId = false;
            if (v2 && clientId != null) {
                int length = clientId.length();
                if (16 <= length && length < 65) {
                    validClientId = true;
                    for (int i = 0; i < length; i++) {
                        char ch = clientId.charAt(i);
                        // Character.isLetterOrDigit also accepts non-ASCII Unicode letters and
                        // digits, not only ASCII ones.
                        if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '-') {
                            validClientId = false;
                            break;
                        }
                    }
                }
            }
            if (!validClientId) {
                clientId = null;
            }
        }
        if (clientId != null) {
            tag = "ping-v2";
        }

        Integer pNo;
        String reply;
        List<String> staleBindings;
        List<Integer> reclaimedFreshPNos;
        synchronized (lock) {
            Integer existing = playerNumbers.get(senderAddr);
            String existingClient = clientIds.get(senderAddr);
            // If the sender is already bound to a different client id, the ping is rejected with
            // no state change, so no snapshot refresh is needed before returning.
            if (clientId != null && existingClient != null && !existingClient.equals(clientId)) {
                SessionLog.warn("PING_REJECT", "sender=" + senderAddr + " request=" + tag + " reason=client_id_conflict");
                return "0|0";
            }
            String clientOwner = clientId != null ? senderByClient.get(clientId) : null;
            Integer clientPNo = clientOwner != null ? playerNumbers.get(clientOwner) : null;
            // The client id belongs to an address that still holds a slot, so that slot is kept
            // for this ping, either by migrating it or by reusing it.
            if (clientId != null && clientOwner != null && clientPNo != null) {
                // A reconnect from a new port moves the slot to the new address. The old address
                // goes into staleBindings so that the tracker forgets it after the lock is
                // released. No lifecycle notification is sent, because the pNo does not change.
                if (!clientOwner.equals(senderAddr)) {
                    playerNumbers.remove(clientOwner);
                    clientIds.remove(clientOwner);
                    playerNumbers.put(senderAddr, clientPNo);
                    clientIds.put(senderAddr, clientId);
                    senderByClient.put(clientId, senderAddr);
                    pNo = clientPNo;
                    staleBindings = ListUtils.singleList(clientOwner);
                    reclaimedFreshPNos = EmptyList2.INSTANCE;
                    SessionLog.info("PING_MIGRATE",
                            "sender=" + senderAddr + " pNo=" + pNo + " stale=" + clientOwner + " client=" + SharedCompanion.formatClientId(clientId)
                    );
                } else {
                    pNo = clientPNo;
                    staleBindings = EmptyList2.INSTANCE;
                    reclaimedFreshPNos = EmptyList2.INSTANCE;
                    SessionLog.info("PING_REUSE",
                            "sender=" + senderAddr + " pNo=" + pNo + " client=" + SharedCompanion.formatClientId(clientId) + " request=" + tag);
                }
                reply = pNo.intValue() + "|1";
            } else if (clientId == null || existing == null) {
                if (clientId != null) {
                    // The client id's previous owner lost its slot, so that old binding is dropped
                    // before a fresh slot is allocated.
                    if (clientOwner != null) {
                        senderByClient.remove(clientId);
                        clientIds.remove(clientOwner);
                    }

                    Integer fresh = allocatePNo();
                    if (fresh == null) {
                        rejectFull(tag, senderAddr); return "0|0";
                    } else {
                        playerNumbers.put(senderAddr, fresh);
                        clientIds.put(senderAddr, clientId);
                        senderByClient.put(clientId, senderAddr);
                        pNo = fresh;
                        reply = pNo.intValue() + "|1";
                        staleBindings = EmptyList2.INSTANCE;
                        reclaimedFreshPNos = EmptyList2.INSTANCE;
                        SessionLog.info("PING_ASSIGN",
                                "sender=" + senderAddr + " pNo=" + pNo + " client=" + SharedCompanion.formatClientId(clientId) + " request=" + tag + " notify=lifecycle");
                        // Only fresh assignments set notifyConnect; reuse, migration and reclaim
                        // keep an existing pNo and send no connect notification.
                        notifyConnect = true;
                    }
                } else {
                    // clientId is null here, so a sender that already holds a slot simply reuses
                    // it.
                    Integer streamReply = existing;
                    if (streamReply != null) {
                        pNo = streamReply;
                        reply = pNo + "|1";
                        staleBindings = EmptyList2.INSTANCE;
                        reclaimedFreshPNos = EmptyList2.INSTANCE;
                        SessionLog.info("PING_REUSE",
                                "sender=" + senderAddr + " pNo=" + pNo + " request=" + message);
                    } else {
                        // reclaimStale has already removed ghost entries from playerNumbers and
                        // placed the smallest freed slot on this sender. staleBindings and the
                        // extra freed pNos are handled after the lock is released.
                        HostReclaim recovered = reclaimStale(senderAddr, now);
                        staleBindings = recovered.staleKeys;
                        reclaimedFreshPNos = recovered.extraFreedPNos;
                        streamReply = recovered.transferredPNo;
                        if (streamReply != null) {
                            pNo = streamReply;
                            reply = pNo + "|1";
                            SessionLog.info("PING_RECLAIM",
                                    "sender=" + senderAddr + " pNo=" + pNo + " stale=" + CollectionUtils.joinToString(staleBindings, null, (kotlin.jvm.functions.Function1) null, 63) + " request=" + message);
                        } else {
                            // No same-host ghost was found, so the smallest free slot is
                            // allocated, or the ping is rejected when all slots are full.
                            Integer fresh = allocatePNo();
                            if (fresh == null) {
                                rejectFull(tag, senderAddr); return "0|0";
                            } else {
                                playerNumbers.put(senderAddr, fresh);
                                pNo = fresh;
                                reply = pNo + "|1";
                                SessionLog.info("PING_ASSIGN",
                                        "sender=" + senderAddr + " pNo=" + pNo + " request=" + message + " notify=lifecycle");
                                notifyConnect = true;
                            }
                        }
                    }
                }
            } else {
                // A valid client id that is not yet owned by any live slot is bound to the
                // sender's existing slot. A conflicting earlier binding was already rejected
                // above.
                clientIds.put(senderAddr, clientId);
                senderByClient.put(clientId, senderAddr);
                pNo = existing;
                reply = pNo + "|1";
                staleBindings = EmptyList2.INSTANCE;
                reclaimedFreshPNos = EmptyList2.INSTANCE;
                SessionLog.info("PING_BIND_ID",
                        "sender=" + senderAddr + " pNo=" + pNo + " client=" + SharedCompanion.formatClientId(clientId));
            }
            refreshSnapshot(); // 在释锁前发布写入给无锁读方
            DiagLog.log(4, "WpsUdpDiag", "UdpPingHandler.ping from=" + senderAddr + " request=" + tag + " reply=" + reply + " players=" + playerNumbers.size(), null);
        }
        // Tracker and forwarder side effects run outside the lock, using the values captured while
        // it was held.
        onPingCommitted(senderAddr, now, staleBindings, reclaimedFreshPNos, notifyConnect, pNo);
        return reply;
    }

    /** rejectFull — ping 请求但无空闲槽位时记录拒绝;调用方返回 `0|0`。 */
    public final void rejectFull(String tag, String senderAddr) {
        // This runs while handlePing holds the lock, so the player count it logs is consistent
        // with the rejection.
        SessionLog.warn("PING_REJECT", "sender=" + senderAddr + " request=" + tag + " reason=full players=" + playerNumbers.size());
        DiagLog.log(5, "WpsUdpDiag", "UdpPingHandler.ping REJECT full from=" + senderAddr + " request=" + tag + " reply=0|0", null);
    }

    /**
     * The order is: mark the sender seen, forget stale addresses, announce the extra slots freed
     * by reclaim, and finally announce a fresh connection. aidlForwarder only gates the calls; the
     * notifications themselves go through MediaUtils.
     */
    private void onPingCommitted(String senderAddr, long now, List<String> staleBindings, List<Integer> reclaimedFreshPNos, boolean notifyConnect, Integer pNo) {
        if (tracker != null) {
            tracker.markClientSeen(senderAddr, now);
        }
        for (String staleAddr : staleBindings) {
            if (tracker != null) {
                tracker.removeClient(staleAddr);
            }
        }
        for (int freshPNo : reclaimedFreshPNos) {
            SessionLog.info("PING_RECLAIM_FREE", "pNo=" + freshPNo + " notify=lifecycle");
            if (aidlForwarder != null) {
                MediaUtils.notifyPlayerDisconnected(freshPNo);
            }
        }
        if (notifyConnect && aidlForwarder != null) {
            int connectedPNo = pNo.intValue();
            SessionLog.info("LIFECYCLE_CONNECT", "pNo=" + connectedPNo + " forwarding to AIDL");
            MediaUtils.notifyPlayerConnected(connectedPNo);
        }
    }

    /** allocatePNo — 返回最小空闲 pNo,满则 null。 */
    public final Integer allocatePNo() {
        // The caller must hold lock, because this reads playerNumbers directly. With values {2}
        // and maxPlayers 2 it returns 1; with {1, 2} it returns null.
        Collection<Integer> taken = playerNumbers.values();
        HashSet<Integer> used = new HashSet<>(UmengBootstrap.growCapacity(CollectionUtils2.sizeOrDefault(taken, 12)));
        CollectionUtils.toCollection(taken, used);

        int candidate = 1;
        while (candidate <= maxPlayers) {
            if (!used.contains(candidate)) {
                return candidate;
            }
            candidate += 1;
        }

        return null;
    }

    /** removeSenders — 移除一批 sender 并释放其 pNo,剩余玩家按排序重新压缩为 1..n;返回释放的 pNo、槽位移动与剩余 pNo。 */
    public final EvictionResult removeSenders(List<String> senderAddrs) {
        // The caller must hold lock. The reverse client-id mapping is removed only while it still
        // points at this address, so an id that has already migrated to a newer sender keeps its
        // mapping.
        ArrayList<Integer> freed = new ArrayList<>();
        for (String addr : senderAddrs) {
            String releasedClient = clientIds.remove(addr);
            if (releasedClient != null && ObjectUtils.areEqual(senderByClient.get(releasedClient), addr)) {
                senderByClient.remove(releasedClient);
            }
            Integer removed = playerNumbers.remove(addr);
            if (removed != null) {
                freed.add(removed);
            }
        }
        List freedPnos = CollectionUtils.distinct(freed);
        // If no slot was freed, EMPTY is returned: the snapshot is not refreshed and no events
        // follow.
        if (freedPnos.isEmpty()) {
            return EvictionResult.EMPTY;
        }
        List slotMoves;
        if (playerNumbers.isEmpty()) {
            slotMoves = EmptyList2.INSTANCE;
        } else {
            Collection<Map.Entry<String, Integer>> entries = playerNumbers.entrySet();
            ArrayList<Pair> pairs = new ArrayList<>(CollectionUtils2.sizeOrDefault(entries, 10));
            for (Map.Entry<String, Integer> entry : entries) {
                pairs.add(new Pair(entry.getKey(), entry.getValue()));
            }
            // The surviving entries are sorted by the comparator and then renumbered 1..n in that
            // order. Each entry whose number changes is recorded as a SlotMove.
            List sorted = CollectionUtils.sortedWith(pairs, new SortComparator(16));
            ArrayList<SlotMove> moves = new ArrayList<>(sorted.size());
            // Clearing and reinserting the entries also leaves the LinkedHashMap iterating in the
            // new numbered order. For example, with A=1 and B=2, removing A renumbers B to 1 and
            // records SlotMove(B, 2, 1).
            playerNumbers.clear();
            int size = sorted.size();
            int rank = 0;
            for (int i = 0; i < size; i++) {
                Pair pair = (Pair) sorted.get(i);
                String sender = (String) pair.getFirst();
                Integer oldPNo = (Integer) pair.getSecond();
                rank++;
                playerNumbers.put(sender, rank);
                if (rank != oldPNo.intValue()) {
                    moves.add(new SlotMove(sender, oldPNo.intValue(), rank));
                }
            }
            slotMoves = moves;
        }
        // The snapshot is republished while the caller still holds lock, so lock-free readers see
        // the compacted numbering.
        refreshSnapshot();
        List remainingPNos = CollectionUtils.distinct(playerNumbers.values());
        return new EvictionResult(freedPnos, slotMoves, remainingPNos);
    }

    public final void reset() {
        // All three maps are cleared, and an empty snapshot is published under the lock. No
        // tracker updates or lifecycle notifications are sent.
        synchronized (lock) {
            playerNumbers.clear();
            clientIds.clear();
            senderByClient.clear();
            refreshSnapshot();
        }
    }

    public final void refreshSnapshot() {
        // A new HashMap copy is published, so later writes never show through to lock-free
        // readers. An empty table publishes the shared empty map instead. Every caller in this
        // class holds lock when calling this.
        snapshot = playerNumbers.isEmpty() ? java.util.Collections.emptyMap() : new HashMap<String, Integer>(playerNumbers);
    }

    /**
     * reclaimStale — 同 host 换端口重连:回收同 IP 下未绑定 clientId 且 1 秒内无活动的其它 sender,
     * 把其中最小的 pNo 交给新 sender,其余 pNo 作为释放结果返回。
     */
    public final HostReclaim reclaimStale(String senderAddr, long now) {
        String host;
        // The host is the text before the first ':'. An address with no colon, or one that starts
        // with a colon, yields no host, and nothing is reclaimed.
        int colon = senderAddr.indexOf(':');
        if (colon <= 0) {
            host = null;
        } else {
            host = senderAddr.substring(0, colon);
        }

        if (host == null) {
            return HostReclaim.EMPTY;
        }

        ArrayList<String> ghostKeys = new ArrayList<>();
        // A ghost is another address on the same host with no client id bound and no activity
        // within the last 1000 ms. For example, with now=5000, lastSeen=4500 is kept, but
        // lastSeen=3800 is reclaimed. When tracker is null, every matching address counts as a
        // ghost.
        for (String other : playerNumbers.keySet()) {
            if (ObjectUtils.areEqual(other, senderAddr)) {
                continue;
            }
            int otherColon = other.indexOf(':');
            if (!ObjectUtils.areEqual(otherColon <= 0 ? null : other.substring(0, otherColon), host)) {
                continue;
            }
            if (clientIds.get(other) != null) {
                continue;
            }
            if (tracker != null) {
                Long lastSeen = (Long) ((Map) tracker.clients).get(other);
                if (lastSeen != null && now - lastSeen < 1000L) {
                    continue;
                }
            }
            ghostKeys.add(other);
        }
        if (ghostKeys.isEmpty()) {
            return HostReclaim.EMPTY;
        }

        // Removals happen in a second loop, after the key set has been fully iterated, so the map
        // is never modified while its keys are being iterated.
        ArrayList<Integer> freed = new ArrayList<>();
        for (String ghost : ghostKeys) {
            Integer removed = playerNumbers.remove(ghost);
            if (removed != null) {
                freed.add(removed);
            }
        }
        if (freed.isEmpty()) {
            return new HostReclaim(ghostKeys, null, EmptyList2.INSTANCE);
        }
        // The smallest freed pNo goes to the new sender. For example, freed [2, 1] gives reclaimed
        // 1, and 2 is returned as released.
        int reclaimed = freed.get(0);
        for (int i = 1; i < freed.size(); i++) {
            if (reclaimed > freed.get(i)) {
                reclaimed = freed.get(i);
            }
        }
        playerNumbers.put(senderAddr, reclaimed);
        // Released pNos are not compacted here, unlike in removeSenders. onPingCommitted only
        // marks them dropped and sends no VacatedSeats event.
        ArrayList<Integer> released = new ArrayList<>();
        for (Integer freedPNo : freed) {
            if (freedPNo.intValue() != reclaimed) {
                released.add(freedPNo);
            }
        }
        // The LinkedHashSet removes duplicates while keeping the order in which the pNos were
        // freed.
        List releasedPNos = CollectionUtils.toList(new LinkedHashSet<>(released));
        return new HostReclaim(ghostKeys, reclaimed, releasedPNos);
    }

    /**
     * Runs after the lock is released, using a result computed under it; str is the sender
     * address, used only for logs. An empty vacated list means the sender held no slot, so only a
     * warning is logged.
     */
    public final void dispatchVacated(EvictionResult evictionResult, String str) {
        OpenIdProvider playerTracker = this.tracker;
        List<Integer> vacated = evictionResult.vacated;
        List<SlotMove> promotions = evictionResult.moves;
        if (vacated.isEmpty()) {
            SessionLog.warn("PING_OFF", "sender=" + str + " pNo=unknown skipped");
            return;
        }
        SessionLog.info("PING_OFF",
                "sender=" + str + " pNo=" + CollectionUtils.joinToString(vacated, null, (kotlin.jvm.functions.Function1) null, 63) + " notify=lifecycle");

        // Each VacatedSeats event carries the pNos that remain after compaction.
        for (int n : vacated) {
            // tryEmit does not suspend, so emitting from the packet thread never blocks. Each
            // vacated pNo produces a disconnect notification followed by a VacatedSeats event.
            if (aidlForwarder != null) {
                MediaUtils.notifyPlayerDisconnected(n);
            }
            if (playerTracker != null) {
                ((MutableSharedFlow) playerTracker.eventFlow).tryEmit(new VacatedSeats(n, evictionResult.remaining));
            }
        }

        // A seat change is forwarded as a disconnect of the old number followed by a connect of
        // the new one. For example, SlotMove(B, 2, 1) sends disconnected(2), then connected(1),
        // then SeatPromotion(2, 1).
        for (SlotMove sm : promotions) {
            SessionLog.info("PING_COMPACT",
                    "sender=" + sm.sender + " from=" + sm.from + " to=" + sm.to + " notify=lifecycle");
            if (aidlForwarder != null) {
                SessionLog.info("LIFECYCLE_SEAT_CHANGE", "from=" + sm.from + " to=" + sm.to + " forwarding to AIDL");

                MediaUtils.notifyPlayerDisconnected(sm.from);
                MediaUtils.notifyPlayerConnected(sm.to);
            }
            if (playerTracker != null) {
                ((MutableSharedFlow) playerTracker.eventFlow).tryEmit(new SeatPromotion(sm.from, sm.to));
            }
        }
    }
}
