/*
 * Wraps the Firebase Realtime Database, Cloud Functions and Storage behind the FirebaseDb
 * interface for users, events, clips, chats, invitations and purchases. Reads use single-value or
 * persistent ValueEventListeners. Their snapshots are parsed by hand in the private helpers at the
 * bottom (updateUserFromSnapshot, getEventFromSnapshot, getGroupBySnapshot and the parsers they
 * call) into app models. These are written into the shared FlockSession before an EventBus post or
 * a listener callback. Writes set single child paths, while clip fetching, merging, chat posting
 * and purchase validation go to named callable functions whose untyped results are mapped through
 * Gson. Persistent subscriptions and the cancellable transfer tasks are kept in fields, so later
 * calls can detach or cancel them.
 */
package com.meltanor.app.firebase;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.meltanor.app.billing_utils.Purchase;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.ParsedPath;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.chat.ChatEventRoot;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.chat.ChatMessage;
import com.meltanor.app.firebase.chat.ChatParticipant;
import com.meltanor.app.firebase.chat.EventUnreadOwner;
import com.meltanor.app.firebase.chat.UserGroupsUnread;
import com.meltanor.app.firebase.events.OnChatRootUpdatedEvent;
import com.meltanor.app.firebase.events.OnGetUserEventsEvent;
import com.meltanor.app.firebase.events.OnUserUpdatedEvent;
import com.meltanor.app.firebase.jsonpojo.Assets;
import com.meltanor.app.firebase.jsonpojo.AutoReplaceAnswer;
import com.meltanor.app.firebase.jsonpojo.MediaClips;
import com.meltanor.app.firebase.jsonpojo.MediaMergeClipsAnswer;
import com.meltanor.app.firebase.jsonpojo.MetadataEventClips;
import com.meltanor.app.firebase.jsonpojo.ShareData;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;
import com.github.torindev.lgi_android.Lgi;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

/**
 * Every public method returns at once and delivers its outcome later through a listener, an
 * EventBus post or a FlockSession update. The Task and ValueEventListener forms used here run
 * their callbacks on the main thread.
 */
public class FirebaseDbImpl implements FirebaseDb {

  /**
   * Delay in milliseconds after which addEvent's timer gives up if not all of its five writes have
   * succeeded; 15000 ms is 15 seconds.
   */
  private static final int TIMEOUT_MS = 15000;

  private FirebaseFunctions mFirebaseFunctions;
  private FirebaseStorage mFirebaseStorage;
  /**
   * Root of the default Storage bucket; upload, delete and download-URL paths are built as
   * children of it, partly as slash-joined strings.
   */
  private StorageReference mStorageRef;
  /**
   * Listener attached by subscribeToUserUpdate, kept so a later call can pass it to
   * removeEventListener before a new one replaces it.
   */
  private ValueEventListener mUserUpdateListener = null;

  /**
   * Root of the Realtime Database, from which every database path in this class starts. It has
   * package access, not private.
   */
  DatabaseReference mDbRef;
  private Context mContext;

  private ValueEventListener mChatRootEventListener = null;
  /**
   * Query the chat-root listener was last attached to, so the next subscribe can detach from that
   * exact query even when it is given another event key.
   */
  private Query mChatRootQuery = null;
  /**
   * Set by the public getUserEvents. It is attached as a single-value listener, so it fires once;
   * the field only lets a repeat call pass it to removeEventListener.
   */
  private ValueEventListener mGetUserEventsListener;
  private ValueEventListener mEventLibListener = null;
  /**
   * Shared session that parse results are written into: the current user, the visible and full
   * event lists, the current chat root and the current event's invitation.
   */
  private FlockSession mSession;

  //-- download and upload tasks
  private FileDownloadTask mFileDownloadTask;
  /**
   * Target file of the download started by downloadItem; cancelDownload deletes it once the cancel
   * has taken effect.
   */
  private File mDownloadFile;
  /**
   * Upload task of the latest uploadFinalClipToStorage call, kept so cancelUploadFinalClip can
   * stop it.
   */
  private UploadTask mFinalUploadTask;

  /**
   * setPersistenceEnabled must run before any other use of the FirebaseDatabase instance, and the
   * SDK throws if it is called after that. Building a second FirebaseDbImpl in a process whose
   * database is already in use therefore fails, so one instance is expected per process.
   */
  public FirebaseDbImpl(Context context, FlockSession session) {
    this.mContext = context;
    FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
    mDatabase.setPersistenceEnabled(true);
    mDbRef = mDatabase.getReference();
    // keepSynced on the root keeps the whole tree mirrored into the on-disk cache enabled above,
    // so single-value reads may first be answered from cached data.
    mDbRef.keepSynced(true);

    this.mSession = session;
    mFirebaseFunctions = FirebaseFunctions.getInstance();
    mFirebaseStorage = FirebaseStorage.getInstance();
    mStorageRef = mFirebaseStorage.getReference();
  }

  /**
   * Attaches a persistent listener to users/<userUuid>. Each change is merged into the session's
   * current user by updateUserFromSnapshot, stored back and announced with OnUserUpdatedEvent. A
   * cancelled listener is ignored by the empty onCancelled.
   */
  @Override
  public void subscribeToUserUpdate(final String userUuid) {
    final Query query = this.mDbRef.child("users").child(userUuid);

    // The stored listener is passed to removeEventListener on the query built for this call's
    // userUuid before the field is replaced, so at most one listener object is held here.
    if (this.mUserUpdateListener != null) {
      query.removeEventListener(this.mUserUpdateListener);
      this.mUserUpdateListener = null;
    }

    this.mUserUpdateListener = new ValueEventListener() {

      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // The session's user is updated in place and set back. Fields that updateUserFromSnapshot
        // applies only when present keep their earlier values.
        FlockUser actualUser = updateUserFromSnapshot(mSession.getUser(), dataSnapshot);
        mSession.setUser(actualUser);

        EventBus.getDefault().post(new OnUserUpdatedEvent());
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
      }
    };

    query.addValueEventListener(this.mUserUpdateListener);
  }

  /**
   * One-shot form of subscribeToUserUpdate. It reads users/<userUuid> once, merges the snapshot
   * into the session user, then calls onSuccess. A cancelled read goes to onFail with the
   * DatabaseError turned into an exception.
   */
  @Override
  public void updateCurrentUser(final String userUuid, final OnActionListener listener) {
    this.mDbRef.child("users").child(userUuid).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        FlockUser actualUser = updateUserFromSnapshot(mSession.getUser(), dataSnapshot);
        mSession.setUser(actualUser);

        listener.onSuccess();
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        listener.onFail(databaseError.toException());
      }

    });
  }

  /**
   * Reads only the profileImageURL child once. A missing value reaches onSuccess as null rather
   * than as a failure, and a non-string value makes getValue throw inside the callback.
   */
  @Override
  public void getUserProfileImage(String userUID, OnUserProfileImageUrlListener onSuccessListener, OnFailListener onFailListener) {
    this.mDbRef.child("users")
        .child(userUID)
        .child("profileImageURL")
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            String imageUrl = dataSnapshot.getValue(String.class);
            onSuccessListener.onSuccess(imageUrl);
          }

          @Override
          public void onCancelled(@NonNull DatabaseError databaseError) {
            onFailListener.onFail(databaseError.toException());
          }
        });
  }

  /**
   * Reads the whole user node once but passes only its name child on; an absent user or name gives
   * onSuccess(null).
   */
  @Override
  public void getUserName(String userUUID, final OnStringListener listener) {
    this.mDbRef.child("users")
        .child(userUUID)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            String name = dataSnapshot.child("name").getValue(String.class);

            listener.onSuccess(name);
          }

          @Override
          public void onCancelled(@NonNull DatabaseError databaseError) {
            listener.onFail(databaseError.toException());
          }
        });
  }

  /**
   * Reads metadata/events/<eventKey> once and lets the SDK map it onto MetadataEventClips. An
   * absent node maps to null and is turned into onFail, so onSuccess always receives an object.
   */
  @Override
  public void getMetadata(String eventKey, final OnMetadataListener listener) {
    this.mDbRef.child("metadata")
        .child("events")
        .child(eventKey)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            final MetadataEventClips event = dataSnapshot.getValue(MetadataEventClips.class);

            if (event == null) {
              listener.onFail(new Exception("metadataEventClips == null"));
            } else {
              // The node's own key is not part of its stored fields, so it is copied in from the
              // argument.
              event.setKey(eventKey);
              listener.onSuccess(event);
            }
          }

          @Override
          public void onCancelled(@NonNull DatabaseError databaseError) {
            listener.onFail(databaseError.toException());
          }
        });
  }

  /**
   * Copies fields from a users/<uuid> snapshot onto the given FlockUser and returns that same
   * object. profileImageURL, name, premiumExpiresAt and the unread-chat map are always
   * overwritten, so a missing child clears them and premium becomes 0 through parseLong.
   * termsAcceptedAt, events, autoSaveEvents and hiddenEvents change only when present. Any
   * exception is logged and the user is returned with whatever was set before it was thrown, for
   * example a ClassCastException from a child of another type, or a NullPointerException when the
   * session holds no user.
   */
  private FlockUser updateUserFromSnapshot(FlockUser flockUser, DataSnapshot dataSnapshot) {
    try {
      // getValue() without a class gives the SDK's raw form, a map for an object node or null when
      // absent. That null is why these three maps are applied only when non-null further down.
      HashMap<String, String> eventsMap = (HashMap<String, String>) dataSnapshot.child("events").getValue();
      HashMap<String, Boolean> autoSaveEventsMap = (HashMap<String, Boolean>) dataSnapshot.child("autoSaveEvents").getValue();
      HashMap<String, Boolean> hiddenEvents = (HashMap<String, Boolean>) dataSnapshot.child("hiddenEvents").getValue();

      String profileImageURL = (String) dataSnapshot.child("profileImageURL").getValue();
      flockUser.setProfileImageURL(profileImageURL);
      String name = (String) dataSnapshot.child("name").getValue();
      flockUser.setName(name);

      // The SDK returns whole numbers as Long, so a stored decimal or string here fails the cast
      // and skips the rest of the parsing through the catch.
      Long termAcceptedAtObj = (Long) dataSnapshot.child("termsAcceptedAt").getValue();
      if (termAcceptedAtObj != null) {
        flockUser.setTermsAcceptedAt(termAcceptedAtObj);
      }

      // parseLong accepts Long, Double, Integer or a numeric String and gives 0 otherwise, so an
      // absent premiumExpiresAt sets 0.
      Object premiumExpiresAtObj = dataSnapshot.child("premiumExpiresAt").getValue();
      flockUser.setPremiumExpiresAt(parseLong(premiumExpiresAtObj));

      // chats has two levels, an outer key and then chat keys mapped to counts. Example:
      // chats/A/public = 3 becomes unreadChats["A"] with unread messages {"public": 3}. Counts
      // pass through parseLong, so a non-numeric count becomes 0.
      Map<String, UserGroupsUnread> unreadChats = new HashMap<>();
      DataSnapshot unreadChatsEl = dataSnapshot.child("chats");

      for (DataSnapshot messageSnapshot: unreadChatsEl.getChildren()) {
        UserGroupsUnread unreadMessages = new UserGroupsUnread();
        Map<String, Long> messageReference = new HashMap<>();

        for (DataSnapshot messageEl: messageSnapshot.getChildren()) {
          String chatUuid = messageEl.getKey();
          Object unreadMessage = messageEl.getValue();
          long count = parseLong(unreadMessage);

          messageReference.put(chatUuid, count);
        }

        unreadMessages.setUnreadMessages(messageReference);
        unreadChats.put(messageSnapshot.getKey(), unreadMessages);
      }

      // Replaced on every call, so a user node without chats leaves an empty map instead of the
      // earlier counts.
      flockUser.setUnreadChats(unreadChats);

      if (eventsMap != null) flockUser.setEvents(eventsMap);
      if (autoSaveEventsMap != null) flockUser.setAutoSaveEvents(autoSaveEventsMap);
      if (hiddenEvents != null) flockUser.setHiddenEvents(hiddenEvents);

    } catch (Exception ex) {
      Lgi.err(ex.getMessage(), ex);
    }

    return flockUser;
  }

  @Override
  public void downloadItem(String fileUrl, File downloadFile, final OnDownloadFileListener listener) {
    StorageReference gsRef = mFirebaseStorage.getReferenceFromUrl(fileUrl);
    this.mDownloadFile = downloadFile;
    mFileDownloadTask = gsRef.getFile(downloadFile);

    mFileDownloadTask.addOnSuccessListener(taskSnapshot -> listener.onSuccess(downloadFile))
        .addOnProgressListener(snap -> listener.onProgress(snap.getTotalByteCount(), snap.getBytesTransferred()))
        .addOnFailureListener(listener::onFail);

  }

  /**
   * Builds events/<eventUuid>/<fileName> plus an extension from type and downloads into
   * downloadFile. Example: eventUuid E, fileName F and type 2 give /events/E/F.mp4. This task is
   * not stored, so cancelDownload does not reach it.
   */
  @Override
  public void downloadItemByStorageUri (String eventUuid, String fileName, int type, File downloadFile, final OnDownloadFileListener listener) {
    // type 1 is a picture, anything else is a video
    String uri = "/events/" + eventUuid + "/" + fileName + (type == 1 ? ".jpg" : ".mp4");
    Lgi.p("Downloading uri: " + uri + ", (type == " + type + ")");
    StorageReference storageRef = mFirebaseStorage.getReference();
    storageRef.child(uri).getFile(downloadFile)
        .addOnSuccessListener(taskSnapshot -> {
          listener.onSuccess(downloadFile);
        })
        .addOnProgressListener(snap -> {
          listener.onProgress(snap.getTotalByteCount(), snap.getBytesTransferred());
        })
        .addOnFailureListener(listener::onFail);
  }

  /**
   * Cancels the stored download and calls onCanceled once the task settles, deleting the partial
   * file only on the cancelled path. The listeners are added after cancel(), and a Task listener
   * added to an already finished task still fires. So onCanceled is reached whether the task ended
   * cancelled, failed or succeeded. With no stored task, onCanceled is called at once. The field
   * is not cleared, so a later call acts on the same finished task again.
   */
  @Override
  public void cancelDownload(final OnDownloadCancelListener listener) {
    if (mFileDownloadTask != null) {
      mFileDownloadTask.cancel();
      mFileDownloadTask.addOnCanceledListener(() -> {
        if (mDownloadFile != null && mDownloadFile.exists()) {
          mDownloadFile.delete();
        }

        listener.onCanceled();
      })
          .addOnFailureListener(e -> listener.onCanceled())
          .addOnSuccessListener(s -> listener.onCanceled());
    } else {
      listener.onCanceled();
    }
  }

  /**
   * Downloads a path relative to the bucket root with no progress reporting and without storing
   * the task, so it cannot be cancelled through cancelDownload.
   */
  @Override
  public void downloadMoviePart(String filePath, File downloadFile, final OnDownloadFileListener listener) {
    StorageReference storageRef = mFirebaseStorage.getReference();
    storageRef.child(filePath)
        .getFile(downloadFile)
        .addOnSuccessListener(taskSnapshot -> listener.onSuccess(downloadFile))

        .addOnFailureListener(listener::onFail);
  }

  /**
   * Form without a listener: the outcome is posted as OnGetUserEventsEvent on the EventBus instead
   * of a callback.
   */
  @Override
  public void getUserEvents() {
    getUserEvents(null);
  }

  /**
   * Two chained single reads. First the user node is merged into the session. Then the events are
   * read whose participants/<userUuid> child passes the orderByChild and startAt filter. They are
   * split into the visible list and the full list, and both replace the session's lists. Success
   * and failure go to listener when one is given, otherwise to the EventBus.
   */
  @Override
  public void getUserEventsSingle(final String userUuid, final OnActionListener listener) {
    this.mDbRef.child("users").child(userUuid).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        Lgi.err();
        final FlockUser user = updateUserFromSnapshot(mSession.getUser(), dataSnapshot);
        mSession.setUser(user);


        // In Realtime Database ordering, null sorts before booleans, numbers and strings, and
        // objects sort last. startAt("") therefore keeps events whose entry for this user is a
        // string or an object and drops those with no entry.
        mDbRef.child("events")
            .orderByChild("participants/" + userUuid)
            .startAt("")
            .addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Lgi.err();
                Map<String, Boolean> hiddenEvents = user.getHiddenEvents();

                List<FlockEvent> userEvents = new ArrayList<>();
                List<FlockEvent> usersAllEventsWithHidden = new ArrayList<>();

                for (DataSnapshot eventSnapshot : dataSnapshot.getChildren()) {
                  // getEventFromSnapshot returns null for an event it cannot parse, for example
                  // one without a lock flag, and such an event is left out of both lists.
                  FlockEvent event = getEventFromSnapshot(user, eventSnapshot);

                  if (event != null) {
                    Boolean isHidden = hiddenEvents.get(event.getUUID());

                    // Example: with hiddenEvents {A: true, B: false}, A goes only into the full
                    // list, while B and any event not listed go into both.
                    if (isHidden == null || !isHidden) {
                      userEvents.add(event);
                    }

                    usersAllEventsWithHidden.add(event);
                  }
                }

                mSession.setUserEvents(userEvents);
                mSession.setAllUserEventsWithHidden(usersAllEventsWithHidden);

                if (listener == null) {
                  EventBus.getDefault().post(OnGetUserEventsEvent.createOnSuccess());
                } else {
                  listener.onSuccess();
                }
              }

              @Override
              public void onCancelled(@NonNull DatabaseError databaseError) {
                Lgi.err();
                Lgi.err(databaseError.toException().getMessage(), databaseError.toException());

                if (listener == null) {
                  EventBus.getDefault().post(OnGetUserEventsEvent.createOnFail(databaseError.toException()));
                } else {
                  listener.onFail(databaseError.toException());
                }

              }
            });
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        Lgi.p();
        Lgi.err(databaseError.toException().getMessage(), databaseError.toException());

        if (listener == null) {
          EventBus.getDefault().post(OnGetUserEventsEvent.createOnFail(databaseError.toException()));
        } else {
          listener.onFail(databaseError.toException());
        }
      }
    });
  }

  /**
   * Reads the session user's node once, merges it into the session user, then hands off to the
   * private getUserEvents, which scans the whole events node. The session must already hold a user
   * with a uuid, since the path is built from it before any read.
   */
  @Override
  public void getUserEvents(final OnActionListener listener) {
    DatabaseReference userRef = this.mDbRef.child("users")
        .child(this.mSession.getUser().getUuid());

    if (mGetUserEventsListener != null) {
      userRef.removeEventListener(mGetUserEventsListener);
    }

    mGetUserEventsListener = new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        FlockUser actualUser = updateUserFromSnapshot(mSession.getUser(), dataSnapshot);
        mSession.setUser(actualUser);

        getUserEvents(actualUser, listener);
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        if (listener == null) {
          EventBus.getDefault().post(OnGetUserEventsEvent.createOnFail(databaseError.toException()));
        } else {
          listener.onFail(databaseError.toException());
        }
      }
    };

    userRef.addListenerForSingleValueEvent(mGetUserEventsListener);
  }

  /**
   * Reads events/<eventKey> once and parses it with getEventFromSnapshot. An absent or unparsable
   * node reaches onSuccess as null instead of onError, because a missing lock flag makes the
   * parser return null.
   */
  @Override
  public void getEvent(String eventKey, FlockUser user, final OnEventObtainListener listener) {
    DatabaseReference ref = this.mDbRef.child("events").child(eventKey);

    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        FlockEvent flockEvent = getEventFromSnapshot(user, dataSnapshot);

        listener.onSuccess(flockEvent);
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        listener.onError(databaseError.toException());
      }
    });
  }

  /**
   * Reads chats/<eventKey> once. Each child is one chat group parsed by getGroupBySnapshot, in key
   * order, and an absent node gives an empty list.
   */
  @Override
  public void getChatGroups(final String eventKey, final OnChatGroupsListener listener) {
    DatabaseReference ref = this.mDbRef.child("chats").child(eventKey);

    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        List<ChatGroup> groups = parseGroupsDataSnapshot(dataSnapshot);

        listener.onSuccess(groups);
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        listener.onFail(databaseError.toException());
      }
    });
  }

  /**
   * Reads only the group stored under the key public. The result list always holds exactly one
   * group, built even when the node is absent, with null or empty fields and key "public".
   */
  @Override
  public void getPublicChat(String eventKey, final OnChatGroupsListener listener) {
    this.mDbRef.child("chats")
        .child(eventKey)
        .child("public")
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            ChatGroup group = getGroupBySnapshot(dataSnapshot);
            List<ChatGroup> result = new ArrayList<>();
            result.add(group);

            listener.onSuccess(result);
          }

          @Override
          public void onCancelled(@NonNull DatabaseError databaseError) {
            listener.onFail(databaseError.toException());
          }
        });
  }

  /**
   * Keeps a persistent listener on chats/<eventKey>. On every change it rebuilds a ChatEventRoot
   * from all groups, stores it as the session's current chat root and posts
   * OnChatRootUpdatedEvent. Only one chat-root listener is kept, so subscribing to another event
   * first detaches the listener from the earlier event's query.
   */
  @Override
  public void subscribeToEventChatGroups(final String eventKey) {
    final Query ref = this.mDbRef.child("chats").child(eventKey);

    // mChatRootQuery is preferred because the stored listener may have been attached for a
    // different event key than this call's.
    if (this.mChatRootEventListener != null) {
      (this.mChatRootQuery != null ? this.mChatRootQuery : ref).removeEventListener(this.mChatRootEventListener);
      this.mChatRootEventListener = null;
    }

    this.mChatRootEventListener = new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        List<ChatGroup> groups = parseGroupsDataSnapshot(dataSnapshot);
        ChatEventRoot eventRoot = new ChatEventRoot();

        eventRoot.setChats(groups);
        eventRoot.setEventUUID(eventKey);

        mSession.setCurrentChatRoot(eventRoot);

        EventBus.getDefault().post(new OnChatRootUpdatedEvent());
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        Lgi.err(databaseError.toException().getMessage(), databaseError.toException());
      }
    };

    // Remembered before attaching, so the next subscribe detaches from exactly this query.
    this.mChatRootQuery = ref;
    ref.addValueEventListener(this.mChatRootEventListener);
  }

  /**
   * Persistent listener on the events this user takes part in, using the same orderByChild and
   * startAt filter as getUserEventsSingle. On each change it reads the user node once, merges it
   * into the session and splits the events into visible and full lists, which are stored before
   * OnGetUserEventsEvent is posted. Errors on the events query post a failure event, while errors
   * on the user read are only logged.
   */
  @Override
  public void subscribeToEventLib(final String userUUID) {
    Lgi.err();
    final Query ref = this.mDbRef.child("events")
        .orderByChild("participants/" + userUUID)
        .startAt("");

    // removeEventListener is called on the query built for this call's userUUID before the field
    // is replaced.
    if (this.mEventLibListener != null) {
      ref.removeEventListener(this.mEventLibListener);
      this.mEventLibListener = null;
    }

    this.mEventLibListener = new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot eventsSnapshot) {
        mDbRef.child("users")
            .child(userUUID)
            .addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Lgi.err();

                final FlockUser user = updateUserFromSnapshot(mSession.getUser(), dataSnapshot);
                // updateUserFromSnapshot returns its argument, so this is null only when the
                // session holds no user; then nothing is stored or posted.
                if (user == null) {
                  return;
                }
                mSession.setUser(user);

                Map<String, Boolean> hiddenEvents = user.getHiddenEvents();

                List<FlockEvent> userEvents = new ArrayList<>();
                List<FlockEvent> usersAllEventsWithHidden = new ArrayList<>();

                // eventsSnapshot is the outer listener's snapshot captured here, so events are
                // matched against the hidden-events map from the user read that just finished.
                for (DataSnapshot eventSnapshot : eventsSnapshot.getChildren()) {
                  FlockEvent event = getEventFromSnapshot(user, eventSnapshot);

                  if (event != null) {
                    Boolean isHidden = hiddenEvents.get(event.getUUID());

                    if (isHidden == null || !isHidden) {
                      userEvents.add(event);
                    }

                    usersAllEventsWithHidden.add(event);
                  }
                }

                mSession.setUserEvents(userEvents);
                mSession.setAllUserEventsWithHidden(usersAllEventsWithHidden);

                EventBus.getDefault().post(OnGetUserEventsEvent.createOnSuccess());
              }

              @Override
              public void onCancelled(@NonNull DatabaseError databaseError) {
                Lgi.p();
                Lgi.err(databaseError.toException().getMessage(), databaseError.toException());
              }
            });
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        Lgi.err();
        Lgi.err(databaseError.toException().getMessage(), databaseError.toException());

        EventBus.getDefault().post(OnGetUserEventsEvent.createOnFail(databaseError.toException()));
      }
    };

    ref.addValueEventListener(this.mEventLibListener);
  }

  /**
   * Removes the chat-root listener from the query built from this key, not from mChatRootQuery, so
   * it only detaches when given the key used to subscribe. mChatRootQuery is left as it was.
   */
  @Override
  public void unsubscribeFromEventChatGroups(final String eventKey) {
    final Query ref = this.mDbRef.child("chats").child(eventKey);

    if (this.mChatRootEventListener != null) {
      ref.removeEventListener(this.mChatRootEventListener);
      this.mChatRootEventListener = null;
    }
  }

  /**
   * Reads invitations/<invitationId> once into an Invitation. getValue(String.class) throws when a
   * child is not a string; that is caught and sent to onFail. An absent invitation still succeeds,
   * with all three fields null.
   */
  @Override
  public void getInvitation(String invitationId, final OnGetInvitationListener listener) {
    DatabaseReference ref = this.mDbRef.child("invitations")
        .child(invitationId);

    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        Invitation invitation = new Invitation();

        try {
          String eventId = dataSnapshot.child("eventId").getValue(String.class);
          String eventTitle = dataSnapshot.child("eventTitle").getValue(String.class);
          String inviterName = dataSnapshot.child("inviterName").getValue(String.class);

          invitation.setEventId(eventId);
          invitation.setEventTitle(eventTitle);
          invitation.setInviterName(inviterName);
        } catch (Throwable ex) {
          listener.onFail(ex);
          return;
        }

        listener.onSuccess(invitation);
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        listener.onFail(databaseError.toException());
      }
    });
  }

  /**
   * Reads the whole events node once and selects the user's events in two ways. Events that the
   * user record marks as owner are taken directly. Any other event counts when its participants
   * map contains the user's uuid, and then users/<uuid>/events/<key> is written as guest and
   * autoSaveEvents/<key> as true. Each selected event goes into the full list and also into the
   * visible list unless hiddenEvents maps it to true. Both lists replace the session's.
   */
  private void getUserEvents(final FlockUser actualUser, final OnActionListener listener) {
    final Map<String, Boolean> hiddenEvents = actualUser.getHiddenEvents();

    this.mDbRef.child("events").addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        List<FlockEvent> usersEvents = new ArrayList<>();
        List<FlockEvent> usersAllEventsWithHidden = new ArrayList<>();

        for (DataSnapshot eventSnapshot : dataSnapshot.getChildren()) {
          String eventKey = eventSnapshot.getKey();
          HashMap<String, String> participants = (HashMap<String, String>) eventSnapshot.child("participants").getValue();

          // Example: with user events {E1: owner, E2: guest}, E1 is taken here without looking at
          // its participants, while E2 falls through and is kept only if its participants map
          // contains the user.
          if (actualUser.getEvents().containsKey(eventKey) && actualUser.getEvents().get(eventKey).equals("owner")) {
            FlockEvent event = getEventFromSnapshot(actualUser, eventSnapshot);

            if (event != null) {
              // Absent from hiddenEvents or mapped to false means visible; the two branches
              // together express that rule.
              if (!hiddenEvents.containsKey(event.getUUID())) {
                usersEvents.add(event);
              } else if (!hiddenEvents.get(event.getUUID())) {
                usersEvents.add(event);
              }

              usersAllEventsWithHidden.add(event);
            }

            // Owner events skip the participant branch, so their owner entry is never overwritten
            // with guest.
            continue;
          }

          if (eventKey != null && eventKey.length() > 0 && participants != null && participants.size() > 0) {
            if (participants.containsKey(actualUser.getUuid())) {
              // These two writes run on every scan for each matching event, including ones already
              // marked guest, and no completion is observed.
              mDbRef.child("users").child(actualUser.getUuid()).child("events").child(eventKey).setValue("guest");
              mDbRef.child("users").child(actualUser.getUuid()).child("autoSaveEvents").child(eventKey).setValue(true);

              FlockEvent event = getEventFromSnapshot(actualUser, eventSnapshot);

              if (event != null) {
                if (!hiddenEvents.containsKey(event.getUUID())) {
                  usersEvents.add(event);
                } else if (!hiddenEvents.get(event.getUUID())) {
                  usersEvents.add(event);
                }

                usersAllEventsWithHidden.add(event);
              }
            }
          }
        }

        mSession.setUserEvents(usersEvents);
        mSession.setAllUserEventsWithHidden(usersAllEventsWithHidden);

        if (listener == null) {
          EventBus.getDefault().post(OnGetUserEventsEvent.createOnSuccess());
        } else {
          listener.onSuccess();
        }
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        if (listener == null) {
          EventBus.getDefault().post(OnGetUserEventsEvent.createOnFail(databaseError.toException()));
        } else {
          listener.onFail(databaseError.toException());
        }
      }
    });
  }

  /**
   * Calls the retrieveInvitationCode function for eventUuid and stores the returned invitationCode
   * and shortUrl as the invitation map of the session's current event. The continuation rethrows
   * any error so the resulting task fails. The complete listener then calls onSuccess for a
   * successful task and onCanceled for every failure, and onComplete is not called from here.
   */
  @Override
  public void setInvitationCodeToCurrentEvent(String eventUuid, final OnCompleteListener onSuccessListener) {
    Map<String, String> eventData = new HashMap<>();
    eventData.put("eventId", eventUuid);

    mFirebaseFunctions.getHttpsCallable("retrieveInvitationCode")
        .call(eventData)
        .continueWith(task -> {
          try {
            // getResult rethrows the call's own failure, so a failed call and a null response map
            // both end in the catch below.
            HashMap<String, String> result = (HashMap<String, String>) task.getResult().getData();
            HashMap<String, String> eventInvitation = new HashMap<>();
            eventInvitation.put("code", result.get("invitationCode"));
            eventInvitation.put("shortUrl", result.get("shortUrl"));

            mSession.getCurrentEvent().setInvitation(eventInvitation);
          } catch (Throwable ex) {
            Lgi.err(ex);
            throw new Exception(ex);
          }

          return null;
        }).addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        onSuccessListener.onSuccess();
      } else {
        onSuccessListener.onCanceled();
      }
    });
  }

  /**
   * Calls mediaFetchClips with the event key and an integer duration. The returned data, made of
   * plain maps and lists, is serialized to JSON with Gson and parsed back into MediaClips. This
   * round trip maps the untyped result onto the POJO's fields by name.
   */
  @Override
  public void mediaFetchClips(String eventKey, int duration, final OnMediaClipsListener listener) {
    Map<String, Object> data = new HashMap<>();
    data.put("eventKey", eventKey);
    data.put("duration", duration);

    mFirebaseFunctions.getHttpsCallable("mediaFetchClips")
        .call(data)
        .addOnSuccessListener(httpsCallableResult -> {
          Gson gson = new Gson();
          MediaClips result = gson.fromJson(gson.toJson(httpsCallableResult.getData()), MediaClips.class);
          Lgi.p(result.getClips().size());
          listener.onSuccess(result);
        })
        .addOnFailureListener(listener::onFail);
  }

  /**
   * Same JSON round trip as mediaFetchClips, but duration is sent as a float, the function is
   * mediaFetchClipsV2, the target type is MediaClipsV2, and success and failure go to separate
   * listeners.
   */
  @Override
  public void mediaFetchClipsV2(String eventKey, float duration, OnFetchClipsV2Listener onSuccessListener, OnFailListener onFailListener) {
    Map<String, Object> data = new HashMap<>();
    data.put("eventKey", eventKey);
    data.put("duration", duration);

    mFirebaseFunctions.getHttpsCallable("mediaFetchClipsV2")
        .call(data)
        .addOnSuccessListener(httpsCallableResult -> {
          Gson gson = new Gson();
          MediaClipsV2 result = gson.fromJson(gson.toJson(httpsCallableResult.getData()), MediaClipsV2.class);
          Lgi.p(result.getClips().size());
          onSuccessListener.onSuccess(result);
        })
        .addOnFailureListener(onFailListener::onFail);
  }

  /**
   * Sends the event key, from, to and the exceptClips list to the mediaFetchClip function and maps
   * the answer onto AutoReplaceAnswer through the Gson round trip. The order in which the two
   * listeners are added does not matter; only one of them fires.
   */
  @Override
  public void autoReplaceClip(String eventKey, long from, long to, List<String> exceptClips, final OnAutoReplaceListener listener) {
    Map<String, Object> data = new HashMap<>();
    data.put("eventKey", eventKey);
    data.put("from", from);
    data.put("to", to);
    data.put("exceptClips", exceptClips);

    mFirebaseFunctions.getHttpsCallable("mediaFetchClip")
        .call(data)
        .addOnFailureListener(listener::onFail)
        .addOnSuccessListener(httpsCallableResult -> {
          Gson gson = new Gson();
          AutoReplaceAnswer result = gson.fromJson(gson.toJson(httpsCallableResult.getData()), AutoReplaceAnswer.class);

          listener.onSuccess(result);
        });
  }

  /**
   * Sends the event key, filter, music and the clip list from getClipsNew to mediaMergeClips. The
   * answer is mapped onto MediaMergeClipsAnswer through the same Gson round trip.
   */
  @Override
  public void mediaMergeClips(ShareData shareData, final OnShareListener listener) {
    Map<String, Object> data = new HashMap<>();
    data.put("eventKey", shareData.getEventKey());
    data.put("filter", shareData.getFilter());
    data.put("music", shareData.getMusic());
    data.put("clips", shareData.getClipsNew());

    mFirebaseFunctions.getHttpsCallable("mediaMergeClips")
        .call(data)
        .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
          @Override
          public void onSuccess(HttpsCallableResult httpsCallableResult) {
            Gson gson = new Gson();
            MediaMergeClipsAnswer result = gson.fromJson(gson.toJson(httpsCallableResult.getData()), MediaMergeClipsAnswer.class);

            listener.onSuccess(result);
          }
        })
        .addOnFailureListener(listener::onFail);
  }

  /**
   * Sends the package name, the purchase's sku as productId and its token to
   * validateGooglePurchase and passes the returned map of Boolean values to onSuccess. new
   * Handler() binds to the calling thread's Looper, so this must be called from a thread that has
   * one, such as the main thread. onSuccess then runs on that thread 10 ms after the result
   * arrives.
   */
  @Override
  public void validateGooglePurchase(Purchase purchase, final OnValidateListener listener) {
    final Handler handler = new Handler();

    Map<String, Object> data = new HashMap<>();
    data.put("packageName", purchase.getPackageName());
    data.put("productId", purchase.getSku());
    data.put("purchaseToken", purchase.getToken());

    Lgi.p("packageName: " + purchase.getPackageName() +
        ", productId: " + purchase.getSku());

    mFirebaseFunctions.getHttpsCallable("validateGooglePurchase")
        .call(data)
        .continueWith(task -> {
          // getResult rethrows a failed call here. That fails the continuation task, which reaches
          // onFail through the failure listener added after continueWith.
          final HashMap<String, Boolean> result = (HashMap<String, Boolean>) task.getResult().getData();

          final int delay = 10;

          handler.postDelayed(() -> listener.onSuccess(result), delay);

          return null;
        })
        .addOnFailureListener(listener::onFail);
  }

  /**
   * Posts through chatPostMessage without any caller feedback; every outcome is only logged.
   */
  @Override
  public void postMessage(final String eventKey, String chatKey, String body, String messageKey) {
    Map<String, Object> msg = new HashMap<>();

    msg.put("eventKey", eventKey);
    msg.put("chatKey", chatKey);
    msg.put("body", body);
    msg.put("messageKey", messageKey);

    Lgi.p();

    mFirebaseFunctions.getHttpsCallable("chatPostMessage")
        .call(msg)
        .addOnFailureListener(e -> {
          Lgi.err();
          Lgi.err(e.getMessage(), e);
        })
        .addOnSuccessListener(httpsCallableResult -> Lgi.err())
        .addOnCanceledListener(() -> Lgi.err())
        .addOnCompleteListener(task -> Lgi.err());
  }

  /**
   * Same call as the form without a listener, but the outcome goes to listener: onSuccess carries
   * no result data, and onFail receives the call's exception.
   */
  @Override
  public void postMessage(final String eventKey, String chatKey, String body, String messageKey, final OnActionListener listener) {
    Map<String, Object> msg = new HashMap<>();

    msg.put("eventKey", eventKey);
    msg.put("chatKey", chatKey);
    msg.put("body", body);
    msg.put("messageKey", messageKey);

    mFirebaseFunctions.getHttpsCallable("chatPostMessage")
        .call(msg)
        .addOnFailureListener(listener::onFail)
        .addOnSuccessListener(httpsCallableResult -> listener.onSuccess());
  }

  /**
   * Copies the participants array into an ArrayList and sends it with the event key and title to
   * chatCreate. The continuation returns task.getResult(), which rethrows a failed call, so onFail
   * receives that call's error.
   */
  @Override
  public void createChat(String eventKey, String[] participants, String title, final OnActionListener listener) {
    Map<String, Object> data = new HashMap<>();
    List<String> participantsList = new ArrayList<>();
    participantsList.addAll(Arrays.asList(participants));

    data.put("eventKey", eventKey);
    data.put("participants", participantsList);
    data.put("title", title);

    mFirebaseFunctions.getHttpsCallable("chatCreate")
        .call(data)
        .continueWith(new Continuation<HttpsCallableResult, Object>() {
          @Override
          public Object then(@NonNull Task<HttpsCallableResult> task) throws Exception {
            return task.getResult();
          }
        })
        .addOnSuccessListener(r -> listener.onSuccess())
        .addOnFailureListener(listener::onFail);
  }

  /**
   * Scans every event once for the first whose invitation/code equals inviteCode. The user is
   * first added as a guest participant of that event. After that write succeeds,
   * users/<userId>/events/<key> is set to guest, and its success calls onSuccess, while
   * autoSaveEvents/<key> = true is written alongside with no result handling. No match, or a null
   * inviteCode, ends in onFail with "Invitation code not found".
   */
  @Override
  public void addParticipantToEvent(final String userId, final String inviteCode, final OnActionListener listener) {
    this.mDbRef.child("events").addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        for (DataSnapshot eventSnapshot : dataSnapshot.getChildren()) {
          String parentKey = eventSnapshot.getKey();
          String code = eventSnapshot.child("invitation").child("code").getValue(String.class);

          if (parentKey == null) continue;

          if (inviteCode != null && code != null && inviteCode.equals(code)) {
            mDbRef.child("events").child(parentKey).child("participants").child(userId).setValue("guest").addOnFailureListener(listener::onFail).addOnSuccessListener(aVoid -> {
              mDbRef.child("users").child(userId).child("events").child(parentKey).setValue("guest").addOnFailureListener(listener::onFail).addOnSuccessListener(aVoid12 -> listener.onSuccess());

              mDbRef.child("users").child(userId).child("autoSaveEvents").child(parentKey).setValue(true);
            });

            // Returns after the first match, so a code shared by several events joins only the
            // first in key order, which is the order getChildren gives here.
            return;
          }
        }

        listener.onFail(new Exception("Invitation code not found"));
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        listener.onFail(databaseError.toException());
      }
    });
  }

  /**
   * Creates an event with five writes flagged in result[]: [0] users/<uid>/events/<id> = owner,
   * [1] autoSaveEvents/<id> = true, [2] the event object at events/<id>, [3] the invitation code
   * from setInvitationCodeToCurrentEvent, started after [2], and [4] participants/<uid> = owner,
   * started after [3]. Whichever success callback finds all five set before the timeout cancels
   * the timer and calls onSuccess. Failures of [2], [3] or [4] call onFail directly. [0] and [1]
   * have no failure handler, so their failure surfaces only as the timeout.
   */
  @Override
  public void addEvent(final FlockEvent event, FlockUser user, final OnActionListener listener) {
    // Arrays let the lambdas change the flags. Every callback here runs on the main thread,
    // including the timeout, which is posted there, so the flags are read and written on one
    // thread.
    final boolean[] result = new boolean[5];
    final boolean[] timeout = new boolean[1];

    // After TIMEOUT_MS the timer thread posts to the main looper. There it gives up only if some
    // write is still outstanding, and it sets timeout[0] so a late final success does not also
    // call onSuccess.
    final TimerTask task = getTimeout(() -> new Handler(Looper.getMainLooper()).post(() -> {
      if (isAllReceived(result)) return;
      timeout[0] = true;
      listener.onFail(new TimeoutException());
    }));

    this.mDbRef.child("users").child(user.getUuid()).child("events").child(event.getUUID()).setValue("owner").addOnSuccessListener(aVoid -> {
      result[0] = true;
      if (isAllReceived(result) && !timeout[0]) {
        Lgi.p();
        task.cancel();
        listener.onSuccess();
      }
    });

    this.mDbRef.child("users").child(user.getUuid()).child("autoSaveEvents").child(event.getUUID()).setValue(true).addOnSuccessListener(aVoid -> {
      result[1] = true;
      if (isAllReceived(result) && !timeout[0]) {
        Lgi.p();
        task.cancel();
        listener.onSuccess();
      }
    });

    this.mDbRef.child("events").child(event.getUUID()).setValue(event).addOnFailureListener(listener::onFail).addOnSuccessListener(aVoid -> {
      result[2] = true;
      if (isAllReceived(result) && !timeout[0]) {
        Lgi.p();
        task.cancel();
        listener.onSuccess();
      }

      // Runs only after the event object has been written. The returned invitation is stored on
      // the session's current event, and participants/<uid> is written only once this succeeds.
      setInvitationCodeToCurrentEvent(event.getUUID(), new OnCompleteListener() {
        @Override
        public void onSuccess() {
          result[3] = true;
          if (isAllReceived(result) && !timeout[0]) {
            Lgi.p();
            task.cancel();
            listener.onSuccess();
          }

          mDbRef.child("events")
              .child(event.getUUID())
              .child("participants")
              .child(user.getUuid())
              .setValue("owner")
              .addOnFailureListener(listener::onFail)
              .addOnSuccessListener(aVoid -> {
                result[4] = true;
                if (isAllReceived(result) && !timeout[0]) {
                  Lgi.p();
                  task.cancel();
                  listener.onSuccess();
                }
              });
        }

        @Override
        public void onCanceled() {
          listener.onFail(new Exception("Something going wrong on setInvitationCodeToCurrentEvent"));
        }

        @Override
        public void onComplete() {
        }
      });
    });
  }

  /**
   * Writes the whole FlockUser through the SDK's bean mapping, replacing everything stored at
   * users/<uuid>.
   */
  @Override
  public void addUser(FlockUser user) {
    this.mDbRef.child("users").child(user.getUuid()).setValue(user);
  }

  /**
   * Writes profileImageURL only for a non-empty imageUrl and always writes name. Only the outcome
   * of the termsAcceptedAt write reaches the listener.
   */
  @Override
  public void updateUserProfile(FlockUser user, String imageUrl, long termsAcceptedAt, OnActionListener listener) {
    if (imageUrl != null && imageUrl.length() > 0)
      this.mDbRef.child("users").child(user.getUuid()).child("profileImageURL").setValue(imageUrl);

    this.mDbRef.child("users").child(user.getUuid()).child("name").setValue(user.getName());
    this.mDbRef.child("users").child(user.getUuid()).child("termsAcceptedAt").setValue(termsAcceptedAt).addOnFailureListener(listener::onFail).addOnSuccessListener(aVoid -> listener.onSuccess());
  }

  /**
   * Uploads to users/<uuid>.<extension>, using the extension that ParsedPath reports for the
   * photo's path, and passes the bare file name, not a URL, to onSuccess. Example: uuid U and an
   * extension png give users/U.png and onSuccess("U.png").
   */
  @Override
  public void uploadUserPhoto(String uuid, File photo, OnUploadUserPhotoListener onSuccessListener, OnFailListener onFailListener) {
    String extension = KtUtilsKt.parsePath(photo.getAbsolutePath()).getExt();
    String filename = uuid + "." + extension;

    String imagePath = "users/" + filename;

    mStorageRef.child(imagePath).putFile(Uri.fromFile(photo))
        .addOnFailureListener(onFailListener::onFail)
        .addOnSuccessListener(taskSnapshot -> onSuccessListener.onSuccess(filename));
  }

  /**
   * Uploads the bytes under users/<fileName>. The storage path depends only on fileName, and that
   * same name is passed to onSuccess.
   */
  @Override
  public void uploadUserPhoto(String uuid, byte[] photo, String fileName, OnUploadUserPhotoListener onSuccessListener, OnFailListener onFailListener) {
    String imagePath = "users/" + fileName;

    mStorageRef.child(imagePath).putBytes(photo)
        .addOnFailureListener(onFailListener::onFail)
        .addOnSuccessListener(taskSnapshot -> onSuccessListener.onSuccess(fileName));
  }

  /**
   * Resolves the download URL of exactly users/<uuid>, with nothing appended, and passes it on as
   * a string.
   */
  @Override
  public void getUserPhotoDownloadUrl(String uuid, OnUserPhotoUrlListener onSuccessListener, OnFailListener onFailListener) {
    mStorageRef.child("users").child(uuid).getDownloadUrl()
        .addOnSuccessListener(uri -> {
          onSuccessListener.onSuccess(uri.toString());
        })
        .addOnFailureListener(onFailListener::onFail);
  }

  @Override
  public void updateUserName(FlockUser user) {
    this.mDbRef.child("users").child(user.getUuid()).child("name").setValue(user.getName());
  }

  /**
   * Sets the session user's like flag under the clip to true. removeLikeFromClip sets it to false
   * instead of deleting it, so a likes map can hold both values.
   */
  @Override
  public void addLikeToClip(final String eventUuid, String fileUuid) {
    this.mDbRef.child("events")
        .child(eventUuid)
        .child("clips")
        .child(fileUuid)
        .child("likes")
        .child(mSession.getUser().getUuid())
        .setValue(true);
  }

  /**
   * Reads all clips of the event and recomputes userUuid's like on each: clipLibInstance gets its
   * local like state, and every other clip gets false. The result is written back in one
   * updateChildren call keyed by clip key, which replaces each listed clip node with the rebuilt
   * RemoteMediaItem. Hidden clips come back null from the parser, so they are neither changed nor
   * rewritten.
   */
  @Override
  public void updateClipLikesInEvent(final String eventUuid, String userUuid, final LocalMediaItem clipLibInstance) {
    this.mDbRef.child("events")
        .child(eventUuid)
        .child("clips")
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Example: visible clips A, B and C, with B the local item and liked locally, give A
            // and C likes[U] = false and B likes[U] = true. So after this call the user likes at
            // most one visible clip of the event.
            Map<String, RemoteMediaItem> relatedEventClipsFiltered = updateLikeInParts(clipLibInstance, userUuid, dataSnapshot);

            // An empty map, meaning no visible clips, skips the write.
            if (relatedEventClipsFiltered.size() > 0) mDbRef.child("events")
                .child(eventUuid)
                .child("clips")
                .updateChildren(new HashMap<String, Object>(relatedEventClipsFiltered));
          }

          @Override
          public void onCancelled(@NonNull DatabaseError databaseError) {
            Lgi.err(databaseError.getMessage(), databaseError.toException());
          }
        });
  }

  @Override
  public void removeLikeFromClip(String eventUuid, String fileUuid) {
    this.mDbRef.child("events")
        .child(eventUuid)
        .child("clips")
        .child(fileUuid)
        .child("likes")
        .child(mSession.getUser().getUuid())
        .setValue(false);
  }

  /**
   * Writes the access string and then the autoSave flag as two separate writes, neither with
   * completion handling.
   */
  @Override
  public void updateUserEvent(String uuid, String eventUuid, String access, boolean autoSave) {
    this.mDbRef.child("users")
        .child(uuid)
        .child("events")
        .child(eventUuid)
        .setValue(access);

    this.updateUserEventAutoSave(uuid, eventUuid, autoSave);
  }

  /**
   * Registers the token as a key under notificationTokens with value true, so adding the same
   * token twice leaves one entry.
   */
  @Override
  public void addUserToken(String uuid, String token) {
    Map<String, Boolean> map = new HashMap<>();

    this.mDbRef.child("users")
        .child(uuid)
        .child("notificationTokens")
        .child(token)
        .setValue(true);

  }

  @Override
  public void updateUserEventAutoSave(String uuid, String eventUuid, boolean autoSave) {
    this.mDbRef.child("users")
        .child(uuid)
        .child("autoSaveEvents")
        .child(eventUuid)
        .setValue(autoSave);
  }

  @Override
  public void updateUserTermsAccepted(String uuid, long timestamp, OnActionListener listener) {
    this.mDbRef.child("users")
        .child(uuid)
        .child("termsAcceptedAt")
        .setValue(timestamp)
        .addOnSuccessListener(aVoid -> listener.onSuccess())
        .addOnFailureListener(listener::onFail);
  }

  /**
   * This setter and the next five each write one child of events/<uuid> with no completion
   * handling.
   */
  @Override
  public void updateTitle(FlockEvent event) {
    this.mDbRef.child("events")
        .child(event.getUUID())
        .child("title")
        .setValue(event.getTitle());
  }

  @Override
  public void updateLock(FlockEvent event) {
    this.mDbRef.child("events")
        .child(event.getUUID())
        .child("lock")
        .setValue(event.isLock());
  }

  @Override
  public void updateMediaFormat(FlockEvent event) {
    this.mDbRef.child("events")
        .child(event.getUUID())
        .child("format")
        .setValue(event.getFormat());
  }

  /**
   * A List is stored as a node keyed 0, 1, 2 and so on, replacing the previous targets entirely.
   */
  @Override
  public void updateEventTargetToServer(String eventUuid, List<String> targets) {
    this.mDbRef.child("events")
        .child(eventUuid)
        .child("targets")
        .setValue(targets);
  }

  @Override
  public void updateStopEventTime(FlockEvent event) {
    this.mDbRef.child("events")
        .child(event.getUUID())
        .child("finishAt")
        .setValue(event.getFinishAt());
  }

  @Override
  public void updateStartEventTime(FlockEvent event) {
    this.mDbRef.child("events")
        .child(event.getUUID())
        .child("createdAt")
        .setValue(event.getCreatedAt());
  }

  /**
   * Replaces events/<eventUuid>/clips/<clip uuid> with the clip's fields. setValue removes any
   * child not in this map, such as likes. The path uses the eventUuid argument, while the stored
   * eventID comes from the clip.
   */
  @Override
  public void attachClipToEvent(String eventUuid, LocalMediaItem clipItem, OnActionListener listener) {
    String clipUuid = clipItem.getUuidMediaFile();

    if (eventUuid == null || eventUuid.length() == 0) {
      listener.onFail(new Exception("ClipItem does not have event UUID"));
    } else {
      Map<String, Object> newClip = new HashMap<>();
      // The keys isHiden and isHidenUserUID are the spellings that getClipLibItemPartBySnapshot
      // reads back.
      newClip.put("assets", clipItem.getAssets());
      newClip.put("createdAt", clipItem.getCreatedAt());
      newClip.put("creator", clipItem.getCreatorUuid());

      newClip.put("eventID", clipItem.getEventUuid());
      newClip.put("isHiden", clipItem.isHiden());
      newClip.put("isHidenUserUID", clipItem.getIsHidenUserUID());
      newClip.put("resourceType", clipItem.getResourceType());
      newClip.put("resourceUrl", clipItem.getResourceUrl());

      this.mDbRef.child("events")
          .child(eventUuid)
          .child("clips")
          .child(clipUuid)
          .setValue(newClip)
          .addOnFailureListener(listener::onFail)
          .addOnSuccessListener(aVoid -> listener.onSuccess());
    }
  }

  /**
   * Appends finalClip to the event's own exports list, changing that list in place, then writes
   * the whole list to events/<uuid>/exports. The stored exports are replaced by the locally held
   * list plus the new item.
   */
  @Override
  public void attachFinalClipToEvent(FlockEvent event, ExportClipItem finalClip, OnActionListener listener) {
    List<ExportClipItem> list = event.getExports();
    list.add(finalClip);

    this.mDbRef.child("events")
        .child(event.getUUID())
        .child("exports")
        .setValue(list)
        .addOnFailureListener(listener::onFail)
        .addOnSuccessListener(aVoid -> listener.onSuccess());
  }

  /**
   * Same replacing write as attachClipToEvent, but both the event and the clip uuid come from the
   * clip itself, and each must be non-empty before anything is written.
   */
  @Override
  public void updateClipFromEvent(LocalMediaItem clipItem, OnActionListener listener) {
    String eventUuid = clipItem.getEventUuid();
    String clipUuid = clipItem.getUuidMediaFile();

    if (eventUuid == null || eventUuid.length() == 0) {
      listener.onFail(new Exception("ClipItem does not have event UUID"));
    } else if (clipUuid == null || clipUuid.length() == 0) {
      listener.onFail(new Exception("ClipItem does not have UUID"));
    } else {

      Map<String, Object> newClip = new HashMap<>();
      newClip.put("assets", clipItem.getAssets());
      newClip.put("createdAt", clipItem.getCreatedAt());
      newClip.put("creator", clipItem.getCreatorUuid());

      newClip.put("eventID", clipItem.getEventUuid());
      newClip.put("isHiden", clipItem.isHiden());
      newClip.put("isHidenUserUID", clipItem.getIsHidenUserUID());
      newClip.put("resourceType", clipItem.getResourceType());
      newClip.put("resourceUrl", clipItem.getResourceUrl());

      this.mDbRef.child("events")
          .child(eventUuid)
          .child("clips")
          .child(clipUuid)
          .setValue(newClip)
          .addOnFailureListener(listener::onFail)
          .addOnSuccessListener(aVoid -> listener.onSuccess());

    }
  }

  /**
   * Deletes one entry from chats/<event>/<chat>/unreadMessages/<user>, the map that
   * getGroupBySnapshot reads into EventUnreadOwner.
   */
  @Override
  public void markUnreadIsRead(String eventUuid, String chatKey, String userUuid, String messageKey) {
    this.mDbRef.child("chats")
        .child(eventUuid)
        .child(chatKey)
        .child("unreadMessages")
        .child(userUuid)
        .child(messageKey)
        .removeValue();
  }

  /**
   * Hides the event instead of deleting it. Setting hiddenEvents/<event uuid> = true makes the
   * event lists above keep it only in the full list.
   */
  @Override
  public void removeEvent(FlockEvent event, String userUid, OnActionListener listener) {
    this.mDbRef.child("users")
        .child(userUid)
        .child("hiddenEvents")
        .child(event.getUUID())
        .setValue(true)
        .addOnFailureListener(listener::onFail)
        .addOnSuccessListener(aVoid -> listener.onSuccess());
  }

  @Override
  public void uploadFileToStorage(String eventUuid, String creatorUuid, File file, OnUploadListener listener) {
    final Uri uri = Uri.fromFile(file);

    StorageMetadata metadata = new StorageMetadata.Builder()
        .setCustomMetadata("platform", "Android")
        .setCustomMetadata("versionCode", "12")
        .setCustomMetadata("versionName", "1.0.12")
        .setCustomMetadata("owner", creatorUuid)
        .build();

    // A child name containing a slash addresses a nested path, here events/<eventUuid>/<name>.
    mStorageRef.child("events").child(eventUuid + "/" + uri.getLastPathSegment())
        .putFile(uri, metadata)
        .addOnProgressListener(taskSnapshot -> listener.onProgress(taskSnapshot.getTotalByteCount(), taskSnapshot.getBytesTransferred()))
        .addOnFailureListener(listener::onFail)
        .addOnSuccessListener(taskSnapshot -> listener.onSuccess());
  }

  /**
   * Stores the file under events/<eventUuid>/export-musics/ with a fresh upper-case random UUID as
   * its name, so every upload creates a new object. The storage path, not a URL, is passed to
   * onSuccess. Example: if the extension reported is mp3, the path is
   * events/E/export-musics/Android_<UUID>.mp3.
   */
  @Override
  public void uploadMusic(String eventUuid, File file, final OnMusicUploadListener listener) {
    ParsedPath path = KtUtilsKt.parsePath(file.getAbsolutePath());
    final Uri uri = Uri.fromFile(file);

    String storagePath = "events/" + eventUuid + "/export-musics/Android_" +
        UUID.randomUUID().toString().toUpperCase() + "." + path.getExt();

    mStorageRef.child(storagePath)
        .putFile(uri)
        .addOnProgressListener(taskSnapshot -> listener.onProgress(taskSnapshot.getTotalByteCount(), taskSnapshot.getBytesTransferred()))
        .addOnFailureListener(listener::onFail)
        .addOnSuccessListener(taskSnapshot -> listener.onSuccess(storagePath));
  }

  @Override
  public void uploadUserProfilePhoto(String uuid, File file, final OnSimpleListener onSuccessListener) {
    final Uri uri = Uri.fromFile(file);

    String imagePath = "users/" + uri.getLastPathSegment();

    mStorageRef.child(imagePath).putFile(uri)
        .addOnFailureListener(onSuccessListener::onFail)
        .addOnSuccessListener(taskSnapshot -> {
          mStorageRef.child(imagePath)
              .getDownloadUrl()
              .addOnSuccessListener(uri1 -> {
                String url = uri1.toString();
                onSuccessListener.onSuccess(url);
              })
              .addOnFailureListener(onSuccessListener::onFail);
        });
  }

  @Override
  public void uploadFinalClipToStorage(String eventOwnerUuid, File file, final OnSimpleListener onSuccessListener) {
    final Uri uri = Uri.fromFile(file);

    String exportsFilePath = eventOwnerUuid + "/exports/" + uri.getLastPathSegment();
    mFinalUploadTask = mStorageRef.child(exportsFilePath).putFile(uri);

    mFinalUploadTask
        .addOnFailureListener(onSuccessListener::onFail)
        .addOnSuccessListener(taskSnapshot -> mStorageRef.child(exportsFilePath)
            .getDownloadUrl()
            .addOnSuccessListener(uri1 -> onSuccessListener.onSuccess(uri1.toString()))
            .addOnFailureListener(onSuccessListener::onFail));
  }

  /**
   * Cancels only while the stored task is still running; a finished task or no task at all is left
   * alone.
   */
  @Override
  public void cancelUploadFinalClip() {
    if (mFinalUploadTask != null && mFinalUploadTask.isInProgress()) {
      mFinalUploadTask.cancel();
    }
  }

  @Override
  public void removeFileFromStorage(String eventUuid, File file, OnActionListener listener) {
    final Uri uri = Uri.fromFile(file);

    mStorageRef.child("events").child(eventUuid + "/" + uri.getLastPathSegment())
        .delete()
        .addOnSuccessListener(aVoid -> {
          if (listener != null) listener.onSuccess();
        })
        .addOnFailureListener(e -> {
          if (listener != null) listener.onFail(e);
        });

  }

  /**
   * Same delete as the File form, but the object name is given directly.
   */
  @Override
  public void removeFileFromStorage(String eventUuid, String fileName, OnActionListener listener) {
    mStorageRef.child("events").child(eventUuid + "/" + fileName)
        .delete()
        .addOnSuccessListener(aVoid -> {
          if (listener != null) listener.onSuccess();
        })
        .addOnFailureListener(e -> {
          if (listener != null) listener.onFail(e);
        });
  }

  /**
   * Resolves the download URL of the object that uploadFileToStorage would create for this file
   * and passes the Uri itself, not a string.
   */
  @Override
  public void getClipDownloadUrl(String eventUuid, File file, OnDownloadUrlListener listener) {
    final Uri uri = Uri.fromFile(file);

    mStorageRef.child("events").child(eventUuid + "/" + uri.getLastPathSegment())
        .getDownloadUrl()
        .addOnSuccessListener(listener::onSuccess)
        .addOnFailureListener(listener::onFailure);
  }

  /**
   * True only for a non-empty string made entirely of characters Character.isDigit accepts, which
   * includes non-ASCII digits. A sign or a decimal point makes it false.
   */
  private boolean isNumber(String str) {
    if (str == null || str.length() <= 0) return false;
    for (int i = 0; i < str.length(); i++) {
      if (!Character.isDigit(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * One ChatGroup per child of the event's chats node, in key order.
   */
  private List<ChatGroup> parseGroupsDataSnapshot(DataSnapshot dataSnapshot) {
    List<ChatGroup> result = new ArrayList<>();

    for (DataSnapshot groupSnapshot : dataSnapshot.getChildren()) {
      ChatGroup group = getGroupBySnapshot(groupSnapshot);

      if (group != null) {
        result.add(group);
      }
    }

    return result;
  }

  /**
   * Builds a ChatGroup from the lastMessage, messages, participants, title and unreadMessages
   * children. Missing children give empty lists and maps, and a lastMessage whose string fields
   * are null and whose time is 0, since parseMessage always returns an object.
   */
  private ChatGroup getGroupBySnapshot(DataSnapshot groupSnapshot) {
    ChatGroup group = new ChatGroup();

    DataSnapshot lastMessageEl = groupSnapshot.child("lastMessage");
    ChatMessage lastMessage = parseMessage(lastMessageEl);
    List<ChatMessage> messages = new ArrayList<>();

    DataSnapshot messagesEl = groupSnapshot.child("messages");

    for (DataSnapshot messageSnapshot : messagesEl.getChildren()) {
      ChatMessage message = parseMessage(messageSnapshot);

      if (message != null) {
        messages.add(message);
      }
    }

    List<ChatParticipant> participants = new ArrayList<>();
    DataSnapshot participantsEl = groupSnapshot.child("participants");

    for (DataSnapshot participantsSnapshot : participantsEl.getChildren()) {
      ChatParticipant participant = parseParticipant(participantsSnapshot);
      participants.add(participant);
    }

    String title = groupSnapshot.child("title").getValue(String.class);
    Map<String, EventUnreadOwner> unreadUuidChatMessages = new HashMap<>();

    DataSnapshot unreadMessagesEl = groupSnapshot.child("unreadMessages");

    // unreadMessages has two levels, a user key and then item keys mapped to numbers. Example:
    // unreadMessages/U/m1 = 5 becomes unreadMessages["U"] holding {m1: 5}. Values pass through
    // parseLong, so a non-numeric value becomes 0.
    for (DataSnapshot unreadMessagesSnapshot : unreadMessagesEl.getChildren()) {
      EventUnreadOwner unreadOwner = new EventUnreadOwner();
      Map<String, Long> unreadMessages = new HashMap<>();

      for (DataSnapshot unreadOwnerEl : unreadMessagesSnapshot.getChildren()) {
        String itemUuid = unreadOwnerEl.getKey();
        Object unreadOwnerMessage = unreadOwnerEl.getValue();
        long earliestUnreadMessage = parseLong(unreadOwnerMessage);

        unreadMessages.put(itemUuid, earliestUnreadMessage);
      }

      unreadOwner.setUnreadMessages(unreadMessages);
      unreadUuidChatMessages.put(unreadMessagesSnapshot.getKey(), unreadOwner);
    }

    group.setLastMessage(lastMessage);
    group.setMessages(messages);
    group.setParticipants(participants);
    group.setTitle(title);
    group.setUnreadMessages(unreadUuidChatMessages);
    group.setKey(groupSnapshot.getKey());

    return group;
  }

  /**
   * The participant's key is the snapshot key; name and image come from children and are null when
   * absent.
   */
  private ChatParticipant parseParticipant(DataSnapshot participantsSnapshot) {
    ChatParticipant participant = new ChatParticipant();

    String name = participantsSnapshot.child("name").getValue(String.class);
    String profileImageURL = participantsSnapshot.child("profileImageURL").getValue(String.class);

    participant.setName(name);
    participant.setProfileImageUrl(profileImageURL);
    participant.setUUIDKey(participantsSnapshot.getKey());

    return participant;
  }

  /**
   * time goes through parseLong, so it may be stored as a number or a numeric string. The other
   * fields are read with getValue(String.class), which accepts a string or an absent child.
   */
  private ChatMessage parseMessage(DataSnapshot lastMessageEl) {
    ChatMessage lastMessage = new ChatMessage();

    String body = lastMessageEl.child("body").getValue(String.class);
    String messageKey = lastMessageEl.child("messageKey").getValue(String.class);
    String senderId = lastMessageEl.child("senderId").getValue(String.class);
    String senderImage = lastMessageEl.child("senderImage").getValue(String.class);
    String senderName = lastMessageEl.child("senderName").getValue(String.class);
    long time = parseLong(lastMessageEl.child("time").getValue());
    String type = lastMessageEl.child("type").getValue(String.class);

    lastMessage.setBody(body);
    lastMessage.setMessageKey(messageKey);
    lastMessage.setSenderId(senderId);
    lastMessage.setSenderImage(senderImage);
    lastMessage.setSenderName(senderName);
    lastMessage.setTime(time);
    lastMessage.setType(type);

    return lastMessage;
  }

  /**
   * Rebuilds every visible clip under the event with userUuid's like entry set, matching the
   * snapshot key against the local item's media-file uuid. A clip with no likes map gets a new one
   * holding just this entry.
   */
  private Map<String, RemoteMediaItem> updateLikeInParts(LocalMediaItem item, String userUuid, DataSnapshot dataSnapshot) {
    Map<String, RemoteMediaItem> clips = new HashMap<>();

    for (DataSnapshot part : dataSnapshot.getChildren()) {
      RemoteMediaItem remoteItem = getClipLibItemPartBySnapshot(part);

      if (remoteItem == null) continue;

      if (!remoteItem.getUUID().equals(item.getUuidMediaFile())) {
        Map<String, Boolean> likes = remoteItem.getLikes();
        if (likes == null) {
          likes = new HashMap<>();
        }

        likes.put(userUuid, false);

        remoteItem.setLikes(likes);
      } else {
        Map<String, Boolean> likes = remoteItem.getLikes();
        if (likes == null) {
          likes = new HashMap<>();
        }

        likes.put(userUuid, item.isLikedLocal());
        remoteItem.setLikes(likes);
      }

      clips.put(part.getKey(), remoteItem);
    }

    return clips;
  }

  /**
   * Parses an event node into FlockEvent and returns null, after logging, on any exception. lock
   * must be present as a Boolean, since unboxing a null Boolean throws. createdAt and finishAt
   * default to 0 through parseLong. Only visible clips with a non-empty resourceUrl end up in
   * allRemoteClips, keyed by clip key. Each export is tagged with the event's title.
   */
  private FlockEvent getEventFromSnapshot(FlockUser actualUser, DataSnapshot eventSnapshot) {
    if (eventSnapshot == null) return null;

    FlockEvent flockEvent;

    try {
      long createdAt = parseLong(eventSnapshot.child("createdAt").getValue());
      long finishAt = parseLong(eventSnapshot.child("finishAt").getValue());
      // getValue(Boolean.class) returns null for an absent lock, and unboxing that into a boolean
      // throws, which the catch turns into a null event.
      boolean isLock = eventSnapshot.child("lock").getValue(Boolean.class);
      String creator = eventSnapshot.child("creator").getValue(String.class);
      String format = eventSnapshot.child("format").getValue(String.class);
      String title = eventSnapshot.child("title").getValue(String.class);

      HashMap<String, String> invitation = (HashMap<String, String>) eventSnapshot.child("invitation").getValue();
      HashMap<String, String> participants = (HashMap<String, String>) eventSnapshot.child("participants").getValue();

      Map<String, RemoteMediaItem> allRemoteClips = new HashMap<>();

      DataSnapshot allClipsEl = eventSnapshot.child("clips");

      for (DataSnapshot clipSnapshot : allClipsEl.getChildren()) {
        RemoteMediaItem clipLibItem = getClipLibItemPartBySnapshot(clipSnapshot);

        if (clipLibItem != null) {
          // A clip without a resourceUrl is skipped and never appears among the event's remote
          // items.
          if (clipLibItem.getResourceUrl() != null && clipLibItem.getResourceUrl().length() > 0) {
            String clipKey = clipSnapshot.getKey();
            if (clipKey != null) allRemoteClips.put(clipKey, clipLibItem);
          }
        }
      }

      List<ExportClipItem> finalClips = new ArrayList<>();

      DataSnapshot exportsEl = eventSnapshot.child("exports");

      for (DataSnapshot exportSnapshot : exportsEl.getChildren()) {
        ExportClipItem item = getFinalClipBySnapshot(exportSnapshot);

        // Each export carries the title of the event it was read from.
        item.setEventOwnerTitle(title);
        finalClips.add(item);
      }

      flockEvent = new FlockEvent();
      flockEvent.setUUID(eventSnapshot.getKey());

      flockEvent.setCreatedAt(createdAt);
      flockEvent.setFinishAt(finishAt);
      flockEvent.setLock(isLock);
      flockEvent.setCreator(creator);
      flockEvent.setExports(finalClips);
      flockEvent.setFormat(format);
      flockEvent.setTitle(title);
      flockEvent.setInvitation(invitation);
      flockEvent.setParticipants(participants);
      flockEvent.setAllRemoteItems(allRemoteClips);
    } catch (Exception ex) {
      Lgi.err(ex.getMessage(), ex);
      return null;
    }

    return flockEvent;
  }

  /**
   * The stored key is downloadURL, with capital letters. timeStamp defaults to 0 when absent, and
   * the string fields are null when absent.
   */
  private ExportClipItem getFinalClipBySnapshot(DataSnapshot snapshot) {
    long timeStamp = parseLong(snapshot.child("timeStamp").getValue());
    String creatorUid = snapshot.child("creatorUid").getValue(String.class);
    String downlodUrl = snapshot.child("downloadURL").getValue(String.class);
    String fileName = snapshot.child("fileName").getValue(String.class);
    String webUrl = snapshot.child("webUrl").getValue(String.class);

    return new ExportClipItem(creatorUid, downlodUrl, fileName, timeStamp, webUrl);
  }

  /**
   * Returns null for a clip whose isHiden is true. If isHiden is absent, its null Boolean throws
   * on unboxing inside the try, and the catch keeps the defaults false and "", so the clip counts
   * as visible. If isHiden is true but isHidenUserUID is absent, the uid becomes null without any
   * exception.
   */
  private RemoteMediaItem getClipLibItemPartBySnapshot(DataSnapshot snapshot) {
    long createdAt = parseLong(snapshot.child("createdAt").getValue());
    String creator = snapshot.child("creator").getValue(String.class);

    boolean isHiden = false;
    String isHidenUserUid = "";

    try {
      isHiden = snapshot.child("isHiden").getValue(Boolean.class);
      isHidenUserUid = snapshot.child("isHidenUserUID").getValue(String.class);
    } catch (Exception ignored) {
    }

    String eventId = snapshot.child("eventID").getValue(String.class);
    String resourceType = snapshot.child("resourceType").getValue(String.class);
    String resourceUrl = snapshot.child("resourceUrl").getValue(String.class);

    HashMap<String, Boolean> likes = (HashMap<String, Boolean>) snapshot.child("likes").getValue();
    Assets assets = snapshot.child("assets").getValue(Assets.class);

    // The hidden check comes after every field is read, so a likes or assets child of the wrong
    // type throws even for a hidden clip.
    if (isHiden) {
      return null;
    }

    RemoteMediaItem result = new RemoteMediaItem();

    result.setUUID(snapshot.getKey());
    result.setCreatedAt(createdAt);
    result.setHiden(isHiden);
    result.setIsHidenUserUID(isHidenUserUid);
    result.setCreator(creator);
    result.setEventID(eventId);
    result.setResourceType(resourceType);
    result.setResourceUrl(resourceUrl);
    result.setLikes(likes);
    result.setAssets(assets);

    return result;
  }

  /**
   * Converts the SDK's numeric forms to long and returns 0 for null, booleans, maps and
   * unparseable strings. Doubles are truncated toward zero: 12.9 gives 12 and -1.5 gives -1. The
   * string "1700" gives 1700, while "17.5" fails Long.parseLong, is logged and gives 0.
   */
  private long parseLong(Object value) {
    long result = 0;

    if (value instanceof Double) {
      result = (long) (double) value;
    } else if (value instanceof Long) {
      result = (long) value;
    } else if (value instanceof Integer) {
      result = (long) (int) value;
    } else if (value instanceof String) {
      try {
        result = Long.parseLong((String) value);
      } catch (NumberFormatException ex) {
        Lgi.err(ex.getMessage(), ex);
      }
    }

    return result;
  }

  /**
   * True only when every flag is true; with no arguments at all it returns true.
   */
  final boolean isAllReceived(boolean... uploadedTypes) {
    for (boolean b : uploadedTypes) if (!b) return false;

    return true;
  }

  /**
   * Starts a new Timer, which owns a background thread, and schedules one run after TIMEOUT_MS.
   * The action runs on that timer thread, which is why addEvent posts its timeout handling to the
   * main looper.
   */
  private TimerTask getTimeout(final TimeoutAction action) {
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

      @Override
      public void run() {
        timer.cancel();
        action.onTimeout();
      }

      @Override
      public boolean cancel() {
        // Cancelling the Timer along with the task ends the timer's thread whether the task fires
        // or is cancelled first.
        timer.cancel();
        return super.cancel();
      }

    };

    timer.schedule(task, TIMEOUT_MS);

    return task;
  }

}
