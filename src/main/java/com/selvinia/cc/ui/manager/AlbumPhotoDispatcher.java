/*
 * Stores album and photo records through LitePal and then tells registered AlbumListener listeners
 * what changed. Each public mutator is synchronized on the single shared instance. It writes to
 * the database first and only then calls dispatchEvent with an integer code and the affected bean
 * or list, so listeners see state that is already stored. dispatchEvent reads the code from the
 * first argument and casts the second to the type that code carries. It then calls the matching
 * callback on each inherited listener that implements AlbumListener and skips all other listeners.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.AblumBean;
import com.selvinia.cc.bean.PhotoBean;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AlbumPhotoDispatcher extends Dispatcher {

    /**
     * The constructor is protected rather than private, so subclasses or code in this package can
     * still construct one, while getInstance hands out only the holder's instance.
     */
    protected AlbumPhotoDispatcher() {

    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and exactly once under JVM class initialization rules.
     */
    private static class SingletonHolder {
        static final AlbumPhotoDispatcher INSTANCE = new AlbumPhotoDispatcher();
    }

    public static AlbumPhotoDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void saveAlbum(AblumBean ablum) {
        if (null != ablum) {
            ablum.save();
            dispatchEvent(41, ablum);
        }
    }

    public synchronized void deleteAlbum(AblumBean ablum) {
        if (null != ablum) {
            // Rows are matched by album_id, so every stored row with that id is removed, and the
            // passed bean goes to onAlbumRemoved unchanged.
            DataSupport.deleteAll(AblumBean.class, "album_id=?", ablum.getAlbum_id());
            dispatchEvent(42, ablum);
        }
    }

    public synchronized void updateAlbum(AblumBean ablum) {
        if (null != ablum) {
            // updateAll writes this bean's fields to every row whose album_id matches.
            ablum.updateAll("album_id=?", ablum.getAlbum_id());
            dispatchEvent(43, ablum);
        }
    }

    public synchronized void deletePhoto(String pid) {
        if(!StringUtil.isEmpty(pid)){
            DataSupport.deleteAll(PhotoBean.class, "photo_id=?", pid);
            // Only the id is known here, so listeners receive a new PhotoBean carrying just
            // photo_id, with its other fields at their defaults.
            PhotoBean p = new PhotoBean();
            p.setPhoto_id(pid);
            dispatchEvent(46, p);
        }
    }
    
    public synchronized void updatePhoto(PhotoBean p) {
        if (null != p) {
            p.updateAll("photo_id=?", p.getPhoto_id());
            dispatchEvent(75, p);
        }
    }

    public synchronized void setPhotoCollected(String id, int collected) {
        PhotoBean p = DataStore.findPhotoById(id);
        if (null != p) {
            // A requested 0 is stored as -1 and any other value is kept, so 0 becomes -1 and 1
            // stays 1. LitePal's updateAll skips fields holding their default value, so a plain 0
            // would not be written.
            p.setCollected(collected == 0 ? -1 : collected);
            p.updateAll("photo_id=?", p.getPhoto_id());
            dispatchEvent(75, p);
        }
    }

    public synchronized void savePhotos(List<PhotoBean> photos) {
        // Null or empty lists are ignored, so onPhotosLoaded never receives an empty batch from
        // here.
        if (null != photos && photos.size() > 0) {
            DataSupport.saveAll(photos);
            dispatchEvent(44, photos);
        }
    }
    
    @Override
    public void dispatchEvent(Object... args) {
        // Code 41 goes to onAlbumAdded, 42 to onAlbumRemoved, 43 to onAlbumUpdated, 44 to
        // onPhotosLoaded, 46 to onPhotoRemoved and 75 to onPhotoUpdated. Codes without a case are
        // ignored, and a first argument that is not an Integer fails the cast.
        switch ((Integer) args[0]) {
            case 41:
                if (listeners != null) {
                    AblumBean ablum = (AblumBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof AlbumListener) {
                            ((AlbumListener) ls).onAlbumAdded(ablum);
                        }
                    }
                }
                break;
            case 43:
                if (listeners != null) {
                    AblumBean ablum = (AblumBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof AlbumListener) {
                            ((AlbumListener) ls).onAlbumUpdated(ablum);
                        }
                    }
                }
                break;
            case 42:
                if (listeners != null) {
                    AblumBean ablum = (AblumBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof AlbumListener) {
                            ((AlbumListener) ls).onAlbumRemoved(ablum);
                        }
                    }
                }
                break;
            case 46:
                if (listeners != null) {
                    PhotoBean photo = (PhotoBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof AlbumListener) {
                            ((AlbumListener) ls).onPhotoRemoved(photo);
                        }
                    }
                }
                break;
            case 75:
                if (listeners != null) {
                    PhotoBean photo = (PhotoBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof AlbumListener) {
                            ((AlbumListener) ls).onPhotoUpdated(photo);
                        }
                    }
                }
                break;
            case 44:
                if (listeners != null) {
                    List<PhotoBean> defaultPhotos = (List<PhotoBean>) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof AlbumListener) {
                            ((AlbumListener) ls).onPhotosLoaded(defaultPhotos);
                        }
                    }
                }
                break;
        }
    }

}
