/*
 * Requests the "Punjabi Video" category from a web service and shows the returned videos in a
 * two-column grid with pull-to-refresh. viewBind, called from onCreateView, attaches the click
 * listener and the refresh listener and posts the initial load. A load clears arrVideoData and
 * executes VideoStatusDataStartFetch, whose getAdDataStart posts the category and parses the JSON
 * on a worker thread. Its onPostExecute then copies the result into arrVideoData and calls Loaad
 * to fill the grid. Tapping a cell copies the list into Utility.arrayList_Tmp and starts
 * SongsVideoPlayerActivity with that video.
 */
package com.telrato.whatsappvideostatus.SongsFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.SongsActivity.SongsVideoPlayerActivity;
import com.telrato.whatsappvideostatus.SongsAdapter.AllVideoAdapter;
import com.telrato.whatsappvideostatus.SongsItemClickSupport.ItemClickSupport;
import com.telrato.whatsappvideostatus.SongsModel.Model;
import com.telrato.whatsappvideostatus.SongsUtils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PunjabiFragment extends Fragment {
    /**
     * Bound in viewBind, so it can be used only after onCreateView.
     */
    RecyclerView recyer_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One static list shared by every instance of this fragment and readable from other classes.
     * It is refilled only in onPostExecute, on the UI thread.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();
    /**
     * Last reply's "success" value, assigned on the background thread.
     */
    int success;
    /**
     * Posted as the "category" field to choose which videos come back.
     */
    String title_tag = "Punjabi Video";
    /**
     * Static, holding the last tapped position for other classes after the player opens.
     */
    public static int position_remove;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false for attachToRoot, since the fragment manager attaches the returned view to
        // container.
        View view = inflater.inflate(R.layout.lasted_frg, container, false);
        viewBind(view);
        return view;
    }

    private void viewBind(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyer_view = (RecyclerView) view.findViewById(R.id.recyer_view);

        // The listener's position is an adapter position; Loaad builds that adapter on
        // arrVideoData, so it indexes the same list.
        ItemClickSupport.addTo(recyer_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                position_remove = position;
                // The entire loaded list, not only the tapped item, goes into the shared Utility
                // list before the player starts.
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);
                // The player gets just the tapped video's URL and title as extras.
                Intent intent = new Intent(getActivity(), SongsVideoPlayerActivity.class);
                // Position comes from the adapter built on this same list, which is told of every
                // clear, so it is valid.
                intent.putExtra("video_url", arrVideoData.get(position).getVideo_url());
                intent.putExtra("video_title", arrVideoData.get(position).getVideo_title());
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the online check means an offline refresh leaves the list empty;
                // the grid's adapter is told, so the grid empties too.
                arrVideoData.clear();
                if (recyer_view.getAdapter() != null) {
                    recyer_view.getAdapter().notifyDataSetChanged();
                }
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    // No task was launched, so the spinner is stopped here directly.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // post defers the first load to the UI thread's queue, so it runs after onCreateView has
        // returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // No adapter notify, since a fresh grid has no adapter at this point.
                arrVideoData.clear();
                // Starts the spinner for the initial load; onPostExecute or the offline branch
                // stops it.
                swipeRefreshLayout.setRefreshing(true);
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Runs on the background thread and only returns the videos for arrVideoData; any network or
     * JSON failure is swallowed and returns null, leaving whatever the list held, usually empty.
     */
    private ArrayList<Model> getAdDataStart() {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        // A new client is made per call and shut down in the finally block.
        HttpPost httppost = new HttpPost("http://videostatus.example/videostatus_adservice/get_all_video_data.php");
        try {
            // Initial capacity only; one name-value pair is added.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("category", title_tag));
            // Posts one URL-encoded form field, for example category=Punjabi+Video.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = null;
            response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            // The full reply is read as text. If it is not a JSON object, the following
            // constructor throws and the method returns null.
            String data = EntityUtils.toString(entity);
            Log.i("Response : ", "" + data);
            JSONObject obj = new JSONObject(data);
            success = obj.getInt("success");
            // A "success" other than 1 skips the data and returns null; a missing or non-integer
            // value throws JSONException.
            if (success == 1) {
                JSONArray array = obj.getJSONArray("data");
                // A new list per fetch: a refresh and the first load can both be running and
                // would otherwise append twice.
                ArrayList<Model> fetched = new ArrayList<>();
                // Example: data [{"name":"N","video_url":"w","img_url":"q"}] produces one Model
                // titled N with URL w and image q. An empty array produces an empty list, not
                // null.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Every entry must carry name, video_url and img_url; one missing key ends the
                    // loop and drops the entries before it.
                    String title = object.getString("name");
                    String url = object.getString("video_url");
                    String img_url = object.getString("img_url");
                    Model model = new Model();
                    model.setVideo_title(title);
                    model.setVideo_url(url);
                    model.setImage_url(img_url);
                    fetched.add(model);
                    // Hands Model this fetch's list.
                    Model.setArrVideoStatus(fetched);
                }
                Log.d("Tag", "" + fetched.size());
                return fetched;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        } finally {
            // Runs after the return, the fall-through and every caught exception alike, so the
            // client's connections are always shut down.
            httpclient.getConnectionManager().shutdown();
        }
        return null;

    }

    /**
     * Does nothing on an empty list, so after a failed fetch the grid keeps its previous adapter
     * and what it shows, which a refresh has emptied.
     */
    private void Loaad() {
        if (arrVideoData.size() > 0) {
            // Every successful load installs a fresh adapter and a fresh two-column vertical grid
            // layout rather than reusing the old ones.
            AllVideoAdapter albumsAdapter = new AllVideoAdapter(getActivity(), arrVideoData);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyer_view.setItemAnimator(new DefaultItemAnimator());
            recyer_view.setLayoutManager(linearLayoutManager);
            recyer_view.setAdapter(albumsAdapter);
        }
    }

    private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, ArrayList<Model>> {

        @Override
        protected void onPreExecute() {
            // Adds nothing to the default; the spinner is already on from the swipe or the initial
            // post.
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Model> doInBackground(Void... arg0) {
            // Executes off the UI thread, so it only hands back the parsed list or null without
            // touching views.
            return getAdDataStart();
        }

        @Override
        protected void onPostExecute(ArrayList<Model> fetched) {
            super.onPostExecute(fetched);
            // Back on the UI thread, the spinner stops for both success and failure.
            swipeRefreshLayout.setRefreshing(false);
            // A null result, from a caught failure or a success other than 1, keeps arrVideoData
            // as it was.
            if (fetched != null) {
                arrVideoData.clear();
                arrVideoData.addAll(fetched);
            }
            // Runs even when nothing was fetched; with an empty list it then has no effect.
            Loaad();
        }
    }
}
