/*
 * Shows a two-column grid of videos in the "Love Video" category, fetched from a web service, and
 * opens a player for a tapped item. Building the view wires a tap listener and a pull-to-refresh
 * listener, then posts a first load. Each load clears the static arrVideoData and runs
 * VideoStatusDataStartFetch. Its background step, getAdDataStart, posts the category and parses
 * the JSON reply. Its UI-thread step copies the result into arrVideoData and calls Loaad to attach
 * a fresh adapter. A tap copies the list into Utility.arrayList_Tmp and starts
 * SongsVideoPlayerActivity with the item's URL and title.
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

public class LoveFragment extends Fragment {

    /**
     * Sent as the "category" form field, so it selects which videos the server returns.
     */
    String title_tag = "Love Video";
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyer_view;
    /**
     * Static, so the list outlives the fragment instance and is shared by every LoveFragment; it
     * is written and read on the UI thread only.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();
    /**
     * Written by getAdDataStart on the background thread; only the value 1 leads to parsing the
     * "data" array.
     */
    int success;
    /**
     * Index of the most recently tapped item; this class only writes it.
     */
    public static int position_remove = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // viewBind looks up swipe_refresh_layout and recyer_view in this layout, so both ids must
        // exist in it.
        View view = inflater.inflate(R.layout.lasted_frg, container, false);
        viewBind(view);
        return view;
    }

    private void viewBind(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyer_view = (RecyclerView) view.findViewById(R.id.recyer_view);

        ItemClickSupport.addTo(recyer_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The ad is requested only when online; the player opens either way.
                if (Utility.isOnline(getActivity())) {
                    Utility.fullScreenAd(getActivity());
                }
                position_remove = position;

                // Replaces the shared list's contents with the current items, in grid order, just
                // before the player starts.
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);

                Intent intent = new Intent(getActivity(), SongsVideoPlayerActivity.class);
                intent.putExtra("video_url", arrVideoData.get(position).getVideo_url());
                intent.putExtra("video_title", arrVideoData.get(position).getVideo_title());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first and notifying the adapter empties the grid while the new fetch
                // runs.
                arrVideoData.clear();
                if (recyer_view.getAdapter() != null) {
                    recyer_view.getAdapter().notifyDataSetChanged();
                }
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    // No task was started, so nothing else would stop the spinner; it is stopped
                    // here.
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Posted so it runs once the view is attached. The spinner is turned on by hand because
        // setRefreshing(true) does not call onRefresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                arrVideoData.clear();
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
     * Each pull or first load starts a new instance, since an AsyncTask can execute only once.
     */
    private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, ArrayList<Model>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Model> doInBackground(Void... voids) {
            return getAdDataStart();
        }

        @Override
        protected void onPostExecute(ArrayList<Model> fetched) {
            super.onPostExecute(fetched);
            // The spinner stops on success and failure alike.
            swipeRefreshLayout.setRefreshing(false);
            // A null result means an error or a success value other than 1; arrVideoData is then
            // left as it was, which after a refresh is empty.
            if (fetched != null) {
                arrVideoData.clear();
                arrVideoData.addAll(fetched);
            }
            // Called even on null; Loaad checks the size itself.
            Loaad();
        }
    }

    /**
     * Returns the server's videos for arrVideoData; runs on a background thread only. On any
     * network or JSON error, or when "success" is not 1, it returns null and the list keeps
     * whatever it held before.
     */
    private ArrayList<Model> getAdDataStart() {
        // A new client per call. The finally block shuts its connection manager down on every
        // path, including thrown exceptions.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://videostatus-api.example/videostatus_adservice/get_all_video_data.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("category", title_tag));
            // The body is form-encoded with a single pair, so it reads category=Love+Video.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String result = EntityUtils.toString(entity);
            Log.i("Response : ", "" + result);
            // Expected shape: {"success":1,"data":[{"name":"A","video_url":"u","img_url":"i"}]}.
            // That reply yields one Model with title A, url u and image i, and a returned list of
            // size 1.
            JSONObject jobject = new JSONObject(result);
            success = jobject.getInt("success");
            // Any other value, such as {"success":0}, skips parsing and falls through to return
            // null.
            if (success == 1) {
                JSONArray jsonArray = jobject.getJSONArray("data");
                // A new list, which onPostExecute copies into arrVideoData on the UI thread.
                ArrayList<Model> fetched = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    // getString throws on a missing key, which ends the loop and drops the
                    // items added so far.
                    String title = jsonobject.getString("name");
                    String path = jsonobject.getString("video_url");
                    String image_path = jsonobject.getString("img_url");

                    Model item = new Model();
                    item.setVideo_title(title);
                    item.setVideo_url(path);
                    item.setImage_url(image_path);
                    fetched.add(item);

                    // Passes this fetch's list; after the loop it holds every entry.
                    Model.setArrVideoStatus(fetched);

                }
                Log.d("Tag", "" + fetched.size());
                // An empty "data" array returns an empty list. onPostExecute then clears
                // arrVideoData, and Loaad leaves the old adapter in place.
                return fetched;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;

    }

    private void Loaad() {

        // An empty result keeps the previous adapter, so a failed refresh leaves the grid that
        // the refresh emptied.
        if (arrVideoData.size() > 0) {
            // Each non-empty load builds a new adapter and layout manager rather than notifying
            // the old adapter.
            AllVideoAdapter albumsAdapter = new AllVideoAdapter(getActivity(), arrVideoData);
            // Two columns, scrolling vertically, not reversed.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyer_view.setItemAnimator(new DefaultItemAnimator());
            recyer_view.setLayoutManager(layoutManager);
            recyer_view.setAdapter(albumsAdapter);
        }
    }
}
