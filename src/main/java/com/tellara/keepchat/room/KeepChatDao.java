/*
 * Declares the Room data-access interface for the chat database. Room generates its
 * implementation, turning each annotated method into SQL against the tables for conversation
 * records, messages, calls, trades, favourites, friends, groups, group members, the wallet address
 * book, emoji, recovery entries and friend applications. Conversation records (conv_record) and
 * their messages (conv_content) are linked only through the cr_id value that both tables carry, so
 * record-side updates such as updateConvRecordForDelConvContent take a cr_id and message ids read
 * from the content side. Thirteen inserts replace a conflicting row and two ignore it. Entity
 * @Update and @Delete methods match rows by primary key, and every method returning int gives the
 * number of rows it changed.
 */
package com.tellara.keepchat.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Room fills in every method at build time, so the SQL strings are checked against the entity
 * tables when the project is compiled.
 */
@Dao
public interface KeepChatDao {
    //会话记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveConvRecord(ConvRecord convRecord);

    /**
     * REPLACE makes SQLite delete any row that clashes on the primary key or a unique index and
     * then insert the new one, so the later copy wins; an empty varargs call inserts nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvRecord(ConvRecord... convRecord);

    /**
     * Each object is matched to a stored row by its primary key; objects with no stored row change
     * nothing and add zero to the returned count.
     */
    @Update
    int updateConvRecord(ConvRecord... convRecord);

    /**
     * is_top drives the ordering in getConvRecordForUid, which sorts it descending, so a larger
     * value lists first; returns 0 when crId matches no record.
     */
    @Query("UPDATE conv_record set is_top =:isTop where cr_id=:crId")
    int setConvRecordTop(String crId, int isTop);

    /**
     * The boxed Integer lets a caller write NULL into has_at_me; note the value comes before cr_id
     * here, the reverse of setConvRecordTop.
     */
    @Query("UPDATE conv_record SET has_at_me = :hasAtMe WHERE cr_id = :crId")
    int setConvRecordHasAt(Integer hasAtMe, String crId);

    /**
     * Pinned records come first, then newest within each is_top value; rows (top 1, time 5), (top
     * 0, time 9), (top 1, time 7) come back in the time order 7, 5, 9.
     */
    @Query("SELECT * FROM conv_record WHERE uid=:uid ORDER BY is_top DESC, time DESC")
    List<ConvRecord> getConvRecordForUid(String uid);

    /**
     * Overwrites the counter instead of adding to it, so the caller passes the final count.
     */
    @Query("UPDATE conv_record SET un_read_count = :unReadCount WHERE cr_id=:crId")
    int setConvRecordUnReadCount(int unReadCount, String crId);

    /**
     * This statement touches only conv_record; messages with the same cr_id are removed by the
     * single-argument deleteConvContent.
     */
    @Query("DELETE FROM conv_record where cr_id=:crId")
    int deleteConvRecord(String crId);

    /**
     * Despite sharing the name, this overload keeps the row and rewrites its last-message summary
     * and unread count.
     */
    @Query("UPDATE conv_record set last_type =:lastType,last_content =:lastContent,un_read_count =:unReadCount where cr_id=:crId")
    int deleteConvRecord(String crId, int lastType, String lastContent, int unReadCount);

    /**
     * Resets the summary only when the record's current last message is among the given ids; with
     * last_conv_content_msg_id m3, ids (m1, m3) clear it and set the count, while ids (m1) return
     * 0 and leave the unread count untouched too.
     */
    @Query("UPDATE conv_record set last_type = 0, last_content = '',last_conv_content_msg_id= '' , un_read_count =:unReadCount where cr_id=:crId AND last_conv_content_msg_id IN (:lastConvContentMsgIds)")
    int updateConvRecordForDelConvContent(String crId, int unReadCount, String... lastConvContentMsgIds);

    /**
     * A null draft is bound as NULL.
     */
    @Query("UPDATE conv_record SET last_draft = :draft WHERE cr_id=:crId")
    int saveConvRecordDraft(String crId, String draft);

    /**
     * Returns null when no record has this cr_id.
     */
    @Query("SELECT * FROM conv_record WHERE cr_id=:crId")
    ConvRecord getConvRecordForCrId(String crId);

    /**
     * Finds the record that currently shows this message as its last one; null if none, and the
     * first row if several match.
     */
    @Query("SELECT * FROM conv_record WHERE last_conv_content_msg_id=:lastConvContentMsgId")
    ConvRecord getConvRecordForLastConvContentMsgId(String lastConvContentMsgId);


    //会话内容
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvContent(ConvContent... convContent);

    /**
     * IGNORE keeps the stored row on a key or unique-index clash, so a repeated message leaves the
     * existing copy unchanged, whereas insertConvContent overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertIgnoreConvContent(ConvContent... convContent);

    @Update
    void updateConvContent(ConvContent... convContent);

    @Delete
    void deleteConvContent(ConvContent... convContent);

    /**
     * Both arguments match as prefixes of cr_id (value followed by '%'); SQLite LIKE ignores ASCII
     * case, and a '%' or '_' inside an argument also acts as a wildcard.
     */
    @Query("SELECT * FROM conv_content WHERE (cr_id Like :uidSuffix1 || '%' OR cr_id Like :uidSuffix2 || '%')")
    List<ConvContent> getConvContentsForUidSuffix(String uidSuffix1, String uidSuffix2);

    /**
     * Adds the unread filter (read_status 0) and skips the listed conversations; an empty crIds
     * expands to NOT IN (), which SQLite treats as excluding nothing.
     */
    @Query("SELECT * FROM conv_content WHERE (cr_id Like :uidSuffix1 || '%' OR cr_id Like :uidSuffix2 || '%') AND read_status = 0 AND cr_id NOT IN (:crIds)")
    List<ConvContent> getUnReadConvContent(String uidSuffix1, String uidSuffix2, String... crIds);

    /**
     * Earliest message by time; null for a conversation with no messages.
     */
    @Query("SELECT * FROM conv_content WHERE cr_id=:crId ORDER BY time ASC LIMIT 1 OFFSET 0")
    ConvContent mGetOldestConvContent(String crId);

    /**
     * Orders pinned messages by send time, not top_time, so the result can differ from the first
     * entry of mGetTopConvContentsForCrId.
     */
    @Query("SELECT * FROM conv_content WHERE cr_id=:crId AND top_status != 0 ORDER BY time ASC LIMIT 1 OFFSET 0")
    ConvContent mGetOldestTopConvContent(String crId);

    @Query("SELECT * FROM conv_content WHERE cr_id=:crId AND top_status != 0 ORDER BY top_time ASC")
    List<ConvContent> mGetTopConvContentsForCrId(String crId);

    /**
     * Returns only those of the given ids that are still pinned; an empty array yields no rows.
     */
    @Query("SELECT * FROM conv_content WHERE top_status != 0 AND msg_id IN (:msgIds)")
    List<ConvContent> mGetTopConvContentsForMsgIds(String... msgIds);

    @Query("SELECT * FROM conv_content WHERE cr_id=:crId ORDER BY time DESC LIMIT 1 OFFSET 0")
    ConvContent mGetLastConvContent(String crId);

    /**
     * Looks up by msg_id alone, the same query as getConvContentForMsgId.
     */
    @Query("SELECT * FROM conv_content WHERE msg_id=:msgId")
    ConvContent mGetEncryptionRemindConvContent(String msgId);

    //申请好友到自己的验证信息
    @Query("SELECT * FROM conv_content WHERE cr_id=:crId AND type =:type")
    List<ConvContent> mGetOldFriendAddRemindList(String crId, int type);

    /**
     * One page, newest first, skipping the listed types; limit 20 with offset 40 yields the 41st
     * to 60th newest messages.
     */
    @Query("SELECT * FROM conv_content WHERE cr_id=:crId AND type NOT IN(:types) ORDER BY time DESC LIMIT :limitCount OFFSET :offsetCount")
    List<ConvContent> getConvContents(String crId, int limitCount, int offsetCount, int... types);

    /**
     * Returns how many messages of the conversation were removed.
     */
    @Query("DELETE FROM conv_content where cr_id=:crId")
    int deleteConvContent(String crId);

    @Query("DELETE FROM conv_content where msg_id=:msgId")
    int delSingleConvContent(String msgId);

    @Query("DELETE FROM conv_content where msg_id IN (:msgIds)")
    int deleteConvContentForMsgId(String... msgIds);

    /**
     * Returns every message at or after convTime, newest first.
     */
    @Query("SELECT * FROM conv_content WHERE cr_id=:crId AND type NOT IN(:types) And time >=:convTime ORDER BY time DESC")
    List<ConvContent> getConvContentForTime(String crId, long convTime, int... types);

    /**
     * Half-open window: startTime is included and endTIme excluded, so the windows [0,100) and
     * [100,200) never both return the same message.
     */
    @Query("SELECT * FROM conv_content WHERE cr_id=:crId AND type NOT IN(:types) And time >=:startTime And time < :endTIme ORDER BY time DESC")
    List<ConvContent> getConvContentForTime(String crId, long startTime, long endTIme, int... types);

    /**
     * Compare-and-set: only rows whose status equals curReadStatus and whose time is not after
     * curTime change; three matching rows at times 10, 20 and 30 with curTime 20 give a return
     * value of 2.
     */
    @Query("UPDATE conv_content SET read_status = :setReadStatus WHERE cr_id = :crId And read_status= :curReadStatus And time <= :curTime")
    int setConvContentReadStatus(int setReadStatus, int curReadStatus, String crId, long curTime);

    /**
     * Same compare-and-set pattern for other_read_status, limited to a single view_type.
     */
    @Query("UPDATE conv_content SET other_read_status = :setOtherReadStatus WHERE cr_id = :crId And other_read_status= :curOtherReadStatus And view_type= :viewType AND  time <= :curTime")
    int setConvContentOtherReadStatus(int setOtherReadStatus, int curOtherReadStatus, String crId, int viewType, long curTime);

    @Query("SELECT * FROM conv_content WHERE cr_id=:crId And read_status=:readStatus AND view_type = :viewType")
    List<ConvContent> getReadConvContents(String crId, int readStatus, int viewType);

    @Query("SELECT * FROM conv_content WHERE msg_id=:msgId")
    ConvContent getConvContentForMsgId(String msgId);

    @Query("SELECT * FROM conv_content WHERE msg_id IN (:msgIds)")
    List<ConvContent> getConvContentForMsgIds(String... msgIds);

    /**
     * Searches every conversation by type and exact content; with several matches the first row is
     * returned, with none null.
     */
    @Query("SELECT * FROM conv_content WHERE type =:type AND content =:content")
    ConvContent getConvContentForGuarantee(int type, String content);

    @Query("SELECT * FROM conv_content WHERE cr_id = :crId AND type =:type AND content =:content")
    ConvContent getConvContentForTypeAndContent(String crId, int type, String content);

    /**
     * content is compared with a transaction id, so transfer messages keep that id in content.
     */
    @Query("SELECT * FROM conv_content WHERE content=:txid")
    ConvContent mGetTransferContent(String txid);

    /**
     * This msg_id overload sets the status regardless of its current value.
     */
    @Query("UPDATE conv_content SET read_status = :readStatus WHERE msg_id= :msgId")
    int setConvContentReadStatus(int readStatus, String msgId);

    @Query("UPDATE conv_content SET send_status = :sendStatus WHERE msg_id= :msgId")
    int setConvContentSendStatus(int sendStatus, String msgId);

    @Query("UPDATE conv_content SET file_download_status = :fileDownloadStatus WHERE msg_id= :msgId")
    int setConvContentFileDownloadStatus(int fileDownloadStatus, String msgId);

    /**
     * The path replaces whatever content held for that message.
     */
    @Query("UPDATE conv_content SET content = :filePath WHERE msg_id= :msgId")
    int setConvContentFilePath(String filePath, String msgId);

    /**
     * Renames every message that one sender wrote in one conversation.
     */
    @Query("UPDATE conv_content SET nick_name = :nickName WHERE cr_id= :crId AND from_id=:fromId")
    int setConvContentNickname(String nickName, String crId, String fromId);

    //通话
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCallConvContent(CallConvContent... callConvContents);

    @Update
    void updateCallConvContent(CallConvContent... callConvContents);

    @Query("SELECT * FROM call_conv_content WHERE msg_id=:msgId")
    CallConvContent getCallConvContentForMsgId(String msgId);

    //转账
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertTradeRecord(TradeRecord tradeRecord);

    //收藏
    @Query("SELECT * FROM collect_record WHERE msg_id =:msgId")
    CollectRecord getCollectRecordForMsgId(String msgId);

    /**
     * Favourites page, most recently collected first.
     */
    @Query("SELECT * FROM collect_record ORDER BY collect_time DESC LIMIT :limitCount OFFSET :offsetCount")
    List<CollectRecord> getCollectRecords(int limitCount, int offsetCount);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCollectRecord(CollectRecord... collectRecords);

    @Query("DELETE FROM collect_record where msg_id =:msgId")
    void deleteCollectRecordForMsgId(String msgId);

    //查询
    @Query("SELECT * FROM conv_content WHERE extdata LIKE '%' || :referenceMsgId || '%'")
    List<ConvContent> getConvContentForReferenceMsgId(String referenceMsgId);

    /**
     * Substring search within one message type across all conversations; the overload below
     * narrows it to one cr_id.
     */
    @Query("SELECT * FROM conv_content WHERE type =:type AND content LIKE '%' || :content || '%'")
    List<ConvContent> queryConvContent(String content, int type);

    @Query("SELECT * FROM conv_content WHERE cr_id =:crId AND type =:type AND content LIKE '%' || :content || '%'")
    List<ConvContent> queryConvContent(String crId, String content, int type);

    /**
     * The same content value is bound to both LIKE terms, so a hit in either nickname or comment
     * returns the friend.
     */
    @Query("SELECT * FROM conv_friend WHERE own_uid = :ownUid AND (nickname LIKE '%' || :content || '%' OR comment LIKE '%' || :content || '%') ")
    List<ConvFriend> queryConvFriends(String ownUid, String content);

    //好友
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvFriend(ConvFriend... convFriends);

    /**
     * Passing '' as curUid makes the second test true for every row and returns all friends of
     * ownUid; any other value returns only rows with that uid.
     */
    @Query("SELECT * FROM conv_friend WHERE own_uid = :ownUid AND (uid=:curUid OR :curUid='')")
    List<ConvFriend> getConvFriendForUid(String ownUid, String curUid);

    @Query("SELECT * FROM conv_friend WHERE own_uid = :ownUid AND uid=:curUid")
    ConvFriend mGetConvFriendForUid(String ownUid, String curUid);

    @Query("SELECT * FROM conv_friend WHERE own_uid = :ownUid AND uid IN (:uids)")
    List<ConvFriend> getConvFriendForUids(String ownUid, String... uids);

    @Query("UPDATE conv_friend SET is_not_friend = :isNotFriend WHERE own_uid = :ownUid AND uid =:friendUid")
    int setConvFriendStatus(String ownUid, String friendUid, int isNotFriend);

    @Query("DELETE FROM conv_friend WHERE own_uid = :ownUid AND uid =:friendUid")
    int delConvFriendForUid(String ownUid, String friendUid);

    /**
     * An empty strings array expands to NOT IN (), which returns every friend of ownUid.
     */
    @Query("SELECT * FROM conv_friend WHERE own_uid = :ownUid AND uid NOT IN (:strings)")
    List<ConvFriend> getConvFriendNotInUid(String ownUid, String... strings);

    @Query("DELETE FROM conv_friend WHERE own_uid = :ownUid")
    int delConvFriendAll(String ownUid);

    @Query("SELECT * FROM conv_friend WHERE own_uid = :ownUid AND is_not_friend =:isNotFriend")
    List<ConvFriend> getConvFriendForStatus(String ownUid, int isNotFriend);

    @Update
    void updateConvFriend(ConvFriend... convFriends);

    //群
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvGroup(ConvGroup... convGroups);

    /**
     * groupId 0 returns every group; any other value returns only that group.
     */
    @Query("SELECT * FROM conv_group WHERE :groupId = 0 or group_id =:groupId")
    List<ConvGroup> getConvGroupForGroupId(long groupId);

    @Query("SELECT * FROM conv_group WHERE group_id =:groupId")
    ConvGroup mGetConvGroupForGroupId(long groupId);

    @Update
    void updateConvGroup(ConvGroup... convGroups);

    @Query("SELECT * FROM conv_group WHERE group_id IN(:groupIds)")
    List<ConvGroup> getConvGroupForGroupIds(Long... groupIds);


    /**
     * With no ids every group is returned, since NOT IN () excludes nothing.
     */
    @Query("SELECT * FROM conv_group WHERE group_id NOT IN(:groupIds)")
    List<ConvGroup> getConvGroupForNotInGroupIds(Long... groupIds);

    //群记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvGroupRecord(ConvGroupRecord... convGroupRecords);

    @Query("SELECT * FROM conv_group_record WHERE cr_id =:crId")
    ConvGroupRecord getConvGroupRecordForCrId(String crId);

    @Update
    void updateConvGroupRecord(ConvGroupRecord... convGroupRecords);

    //群用户记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvGroupUsers(ConvGroupUser... convGroupUsers);

    @Query("SELECT * FROM conv_group_user WHERE group_id =:groupId And user_id =:userId")
    ConvGroupUser getConvGroupUserForUid(long groupId, long userId);

    /**
     * Suffix match: cr_id must end with the argument, unlike the prefix matches on conv_content.
     */
    @Query("SELECT * FROM conv_group_user WHERE cr_id Like '%' || :uidSuffix")
    List<ConvGroupUser> getConvGroupUsersForCrIdSuffix(String uidSuffix);

    /**
     * Returns users of one group whose is_group_manager equals the flag, leaving out the listed
     * user ids.
     */
    @Query("SELECT * FROM conv_group_user WHERE group_id =:groupId AND is_group_manager = :isGroupManager AND user_id NOT IN (:userIds)")
    List<ConvGroupUser> getConvGroupManagerForIsGroupManager(long groupId, int isGroupManager, Long... userIds);

    /**
     * Returns void, so callers cannot tell how many members changed.
     */
    @Query("UPDATE conv_group_user SET is_group_manager = :isGroupManager WHERE group_id= :groupId AND user_id IN (:userIds)")
    void setConvGroupUserForManager(long groupId, int isGroupManager, Long... userIds);

    @Query("UPDATE conv_group_user SET is_ban_chat = :is_ban_chat WHERE group_id= :groupId AND user_id IN (:userIds)")
    void setGroupUserBanChat(long groupId, int is_ban_chat, Long... userIds);

    @Query("DELETE FROM conv_group_user where group_id=:groupId")
    void delConvGroupUserForGroupId(long groupId);

    @Query("DELETE FROM conv_group_user where cr_id=:crId")
    void delConvGroupUserForCrId(String crId);

    @Query("SELECT * FROM conv_group_user WHERE group_id =:groupId AND is_group_manager = :isGroupManager AND is_ban_chat = :is_ban_chat")
    List<ConvGroupUser> getConvGroupManagerForIsGroupManagerAndBanChat(long groupId, int isGroupManager, int is_ban_chat);

    /**
     * Paged form of the query below; the page size and offset come before the excluded ids.
     */
    @Query("SELECT * FROM conv_group_user WHERE group_id =:groupId AND user_id NOT IN (:userIds) LIMIT :limitCount OFFSET :offsetCount")
    List<ConvGroupUser> getConvGroupUsersNotIn(long groupId, int limitCount, int offsetCount, Long... userIds);

    @Query("SELECT * FROM conv_group_user WHERE group_id =:groupId AND user_id NOT IN (:userIds)")
    List<ConvGroupUser> getConvGroupUsersNotIn(long groupId, Long... userIds);

    @Update
    void updateConvGroupUser(ConvGroupUser... convGroupUsers);

    //钱包本地地址簿
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertWalletBook(WalletBook walletBook);

    /**
     * Address book for one owner and wallet_main_id, most recently used first.
     */
    @Query("SELECT * FROM wallet_book WHERE book_uid = :uid AND wallet_main_id = :walletMainId ORDER BY last_time DESC")
    List<WalletBook> mGetBookAddress(String uid, int walletMainId);

    /**
     * uid_address has a unique index in WalletBook, so this list holds at most one row.
     */
    @Query("SELECT * FROM wallet_book WHERE uid_address = :uidAddress")
    List<WalletBook> mGetBookForUidAddress(String uidAddress);

    //Emoji
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertConvEmojiRecord(ConvEmojiRecord... convEmojiRecords);

    @Query("DELETE FROM conv_emoji_record where uid =:uid")
    void deleteConvEmojiRecord(String uid);

    /**
     * Removes a single emoji for the user, while the one-argument overload removes all of that
     * user's emoji.
     */
    @Query("DELETE FROM conv_emoji_record where uid =:uid AND net_path =:netPath")
    void deleteConvEmojiRecord(String uid, String netPath);

    @Query("SELECT * FROM conv_emoji_record WHERE uid =:uid ORDER BY create_time DESC")
    List<ConvEmojiRecord> getConvEmojiRecordForUid(String uid);

    /**
     * Returns null when the user has no emoji with that net_path.
     */
    @Query("SELECT * FROM conv_emoji_record WHERE uid =:uid AND net_path = :netPath")
    ConvEmojiRecord mGetConvEmojiRecordForNetPath(String uid, String netPath);

    @Update
    void updateConvEmojiRecord(ConvEmojiRecord... convEmojiRecords);

    //本地找回
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConvRecover(ConvRecover... convRecovers);

    @Query("SELECT * FROM conv_recover WHERE uid =:uid")
    List<ConvRecover> getConvHaveRecoverList(String uid);

    /**
     * Returns null when no entry matches both ids.
     */
    @Query("SELECT * FROM conv_recover WHERE uid =:uid AND recover_uid =:recoverUid")
    ConvRecover mGetConvRecoverForRecoverUid(String uid, String recoverUid);

    @Update
    void updateConvRecover(ConvRecover... convRecovers);

    //好友申请
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertApplyFriend(ApplyFriend applyFriend);

    /**
     * Rows are matched by primary key; objects with no stored row are skipped.
     */
    @Delete
    void deleteApplyFriend(ApplyFriend... applyFriend);

    @Update
    void updateApplyFriendRead(ApplyFriend... applyFriend);

    @Query("SELECT * FROM apply_friend WHERE uid=:uid ORDER BY time DESC")
    List<ApplyFriend> getApplyFriends(String uid);

    @Query("SELECT * FROM apply_friend WHERE uid=:uid AND target_user_id = :targetUserId AND state = :state AND apply_read = :applyRead")
    List<ApplyFriend> getApplyFriends(String uid, String targetUserId, int state, int applyRead);

    /**
     * Returns null when nothing matches and the first row when several do.
     */
    @Query("SELECT * FROM apply_friend WHERE uid =:uid AND target_source_id=:targetSourceId")
    ApplyFriend getApplyFriend(String uid, String targetSourceId);

    /**
     * Returns the number of applications moved to newState, 0 if none matched.
     */
    @Query("UPDATE apply_friend SET state = :newState WHERE uid=:uid AND target_source_id=:targetSourceId")
    int setApplyFriendsByState(int newState, String uid, String targetSourceId);
}
