// Stand-in: the smallest declaration of a media library's DRM info type that the fragment app.drm.DrmInfo implements.
package crypto;

public interface DrmInfoSource {
}
