/*
 * Holds the string keys for Firebase storage folders and realtime database nodes, with nested
 * classes following the node tree. A table class gives a top-level node name, its Columns class
 * gives the child keys of each record, and its Values class holds fixed strings stored in fields.
 * Only constants are declared, with no logic or state.
 */
package com.meltanor.app.firebase;

public class FirebaseDBSchema {
    /**
     * Folder names in storage. They are separate from the database roots below even where the
     * strings are equal, as with events.
     */
    public static final class StorageTable {
        public static final String FOLDER_EVENTS = "events";
        public static final String FOLDER_USERS = "users";

    }

    /**
     * Root node for event records, whose child keys are listed in Columns.
     */
    public static final class EventsTable {
        public static final String NAME = "events";


        public static final class Values {
            /**
             * Strings for the event's format; DEFAULT aliases WIDESCREEN, so retargeting it
             * changes the fallback wherever DEFAULT is used.
             */
            public static final class MediaFormat {
                public static final String WIDESCREEN = "widescreen";
                public static final String VERTICAL = "vertical";
                public static final String SQUARE = "square";

                public static final String DEFAULT = WIDESCREEN;
            }
        }

        public static final class Columns {
            public static final String CREATOR = "creator";
            public static final String CREATED_AT = "createdAt";
            public static final String TITLE = "title";
            public static final String LOCK = "lock";
            public static final String FINISH_AT = "finishAt";
            public static final String FORMAT = "format";
            public static final String PARTICIPANTS = "participants";
            public static final String INVITATION = "invitation";
            public static final String INVITATION_FIELD_SHORT_URL = "shortUrl";
            public static final String INVITATION_FIELD_CODE = "code";

            /**
             * Clips is nested inside the event Columns, so its NAME is a key under an event
             * record; the two RES_TYPE strings sit beside NAME rather than in Fields.
             */
            public static final class Clips {
                public static final String NAME = "clips";
                public static final String RES_TYPE_IMAGE = "image";
                public static final String RES_TYPE_VIDEO = "video";

                public static final class Fields {
                    public static final String RESOURCE_TYPE = "resourceType";
                    public static final String RESOURCE_URL = "resourceUrl";
                    public static final String ASSETS = "assets";
                    public static final String LIKES = "likes";
                    /**
                     * The stored keys must match existing data exactly, including spellings such
                     * as isHiden and isHidenUserUID. Renaming a constant is harmless, but changing
                     * its string is not.
                     */
                    public static final String IS_HIDEN = "isHiden";
                    public static final String IS_HIDEN_USER_UID = "isHidenUserUID";
                    public static final String EVENT_ID = "eventID";
                    public static final String CREATOR = "creator";
                    public static final String CREATED_AT = "createdAt";
                }

                public static final class FieldAssets {
                    /**
                     * FieldAssets.NAME holds the same string as the ASSETS field key above.
                     */
                    public static final String NAME = "assets";

                    public static final class Master {
                        public static final String NAME = "master";

                        public static final class Fields {
                            public static final String FILE_URI = "fileUri";
                            public static final String DOWNLOAD_URL = "downloadUrl";
                        }
                    }
                }
            }

            public static final class Exports {
                public static final String NAME = "exports";

                public static final class Fields {
                    public static final String WEB_URL = "webUrl";
                    public static final String FILE_NAME = "fileName";
                    /**
                     * downloadURL here differs in case from downloadUrl in Master.Fields. Realtime
                     * database keys are case-sensitive, so each belongs only with its own node.
                     */
                    public static final String DOWNLOAD_URL = "downloadURL";
                    public static final String TIME_STAMP = "timeStamp";
                    /**
                     * The constant is named CREATOR_UUID, but the stored key is creatorUid.
                     */
                    public static final String CREATOR_UUID = "creatorUid";
                }
            }
        }
    }

    /**
     * Root node for user records; Values holds the two role strings, owner and guest, declared
     * beside the EVENTS column.
     */
    public static final class UsersTable {
        public static final String NAME = "users";

        public static final class Columns {
            public static final String EVENTS = "events";
            public static final String HIDDEN_EVENTS = "hiddenEvents";
            public static final String CHATS = "chats";
            public static final String NAME = "name";
            public static final String PROFILE_IMAGE_URL = "profileImageURL";
            public static final String PREMIUM_EXPIRES_AT = "premiumExpiresAt";
            public static final String TERMS_ACCEPTED_AT = "termsAcceptedAt";
            public static final String NOTIFICATION_TOKENS = "notificationTokens";
            public static final String AUTO_SAVE_EVENTS = "autoSaveEvents";
        }

        public static final class Values {
            public static final String EVENTS_OWNER = "owner";
            public static final String EVENTS_GUEST = "guest";
        }
    }

    /**
     * Root for chats; Group, Message and Participant each give the child keys of one kind of
     * record.
     */
    public static final class ChatsTable {
        public static final String NAME = "chats";

        public static final class Values {
            public static final String GROUP_PUBLIC = "public";
        }

        public static final class Group {
            public static final class Columns {
                public static final String TITLE = "title";
                public static final String LAST_MESSAGE = "lastMessage";
                public static final String MESSAGES = "messages";
                public static final String PARTICIPANTS = "participants";
                public static final String UNREAD_MESSAGES = "unreadMessages";
            }
        }

        public static final class Message {
            public static final class Columns {
                public static final String SENDER_ID = "senderId";
                public static final String SENDER_NAME = "senderName";
                public static final String SENDER_IMAGE = "senderImage";
                public static final String MESSAGE_KEY = "messageKey";
                public static final String BODY = "body";
                public static final String TYPE = "type";
                public static final String TIME = "time";
            }

            public static final class Values {
                public static final String SYSTEM_TYPE_INVITE = "system:join";
            }
        }

        public static final class Participant {
            public static final class Columns {
                public static final String NAME = "name";
                public static final String PROFILE_IMAGE_URL = "profileImageURL";
            }
        }

    }

    /**
     * Invitation records carry the event id, the event title and the inviter name as flat fields.
     */
    public static final class InvitationsTable {
        public static final String NAME = "invitations";

        public static final class Columns {
            public static final String EVENT_ID = "eventId";
            public static final String EVENT_TITLE = "eventTitle";
            public static final String INVITER_NAME = "inviterName";
        }
    }

    /**
     * Declares its child keys directly, with no Columns class, unlike the other tables.
     */
    public static final class MetadataTable {
        public static final String NAME = "metadata";

        public static final String COLUMN_EVENTS = "events";
        public static final String EVENTS_FIELD_CLIPS = "clips";
    }

}
