/*
 * Lists videos of the "Heart Borkern Video" category in a two-column grid, loaded from a web
 * service by form POST, and shows a full-screen ad call before opening a video. viewBind attaches
 * the tap and pull-to-refresh listeners and queues the first load. VideoStatusDataStartFetch calls
 * getAdDataStart off the UI thread, then on the UI thread replaces the static arrVideoData with
 * the parsed Model objects and calls Loaad to set a new adapter. A tap records the position in the
 * static position_remove, fills Utility.arrayList_Tmp with the current list and starts
 * SongsVideoPlayerActivity with the chosen URL and title.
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

public class HeartBorkernFragment extends Fragment {
    RecyclerView recyer_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The only request field that differs from the sibling fragments; it is posted as "category".
     */
    String title_tag = "Heart Borkern Video";

    /**
     * Static, so other classes can read the last tapped position after this fragment is gone.
     */
    public static int position_remove = 0;
    /**
     * Last "success" value read on the worker thread; getAdDataStart returns a list only when it
     * is 1.
     */
    int success;
    /**
     * One list shared by all instances of this class. Loaad hands this same object to the adapter,
     * so later clears and additions change the grid's contents directly.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // viewBind looks up swipe_refresh_layout and recyer_view in this layout, so both ids must
        // be present.
        View view = inflater.inflate(R.layout.lasted_frg, container, false);
        viewBind(view);

        return view;
    }

    private void viewBind(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyer_view = (RecyclerView) view.findViewById(R.id.recyer_view);
        ItemClickSupport.addTo(recyer_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // The ad call is made only when online; the list copy and the player
                        // launch below happen either way.
                        if (Utility.isOnline(getActivity())) {
                            Utility.fullScreenAd(getActivity());

                        }
                        position_remove = position;

                        // Clearing before addAll leaves the temp list with exactly this grid's
                        // videos: 7 shown here means 7 there, whatever it held before.
                        Utility.arrayList_Tmp.clear();
                        Utility.arrayList_Tmp.addAll(arrVideoData);

                        Intent intent = new Intent(getActivity(), SongsVideoPlayerActivity.class);
                        // position comes from the grid, which shows arrVideoData; its adapter is
                        // told of every clear, so this lookup stays in range.
                        intent.putExtra("video_url", arrVideoData.get(position).getVideo_url());
                        intent.putExtra("video_title", arrVideoData.get(position).getVideo_title());
                        startActivity(intent);
                    }
                });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the connectivity check, and the attached adapter is
                // told, so going offline leaves the list and the grid empty.
                arrVideoData.clear();
                if (recyer_view.getAdapter() != null) {
                    recyer_view.getAdapter().notifyDataSetChanged();
                }

                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // The runnable is queued on the view's message queue, so the initial fetch begins only
        // after onCreateView returns.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The RecyclerView was just inflated and has no adapter,
                                        // so clearing here needs no notification.
                                        arrVideoData.clear();
                                        swipeRefreshLayout.setRefreshing(true);
                                        if (Utility.isOnline(getActivity())) {
                                            new VideoStatusDataStartFetch().execute();
                                        } else {
                                            Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }
        );
    }

    /**
     * A new task is built for each load, because an AsyncTask instance can execute only once.
     * doInBackground runs on a worker thread and onPostExecute on the UI thread.
     */
    private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, ArrayList<Model>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Model> doInBackground(Void... params) {
            return getAdDataStart();
        }

        @Override
        protected void onPostExecute(ArrayList<Model> fetched) {
            super.onPostExecute(fetched);
            // Stopped before the null check, so a failed fetch also ends the spinner.
            swipeRefreshLayout.setRefreshing(false);
            if (fetched != null) {
                // Replaces rather than appends, so two overlapping fetches of 6 videos each leave
                // 6 entries, not 12.
                arrVideoData.clear();
                arrVideoData.addAll(fetched);
            }
            Loaad();
        }
    }

    /**
     * Posts the category and returns the videos of "data" only when "success" is 1; any other
     * value, network error or bad JSON returns null and leaves the list as it was.
     */
    private ArrayList<Model> getAdDataStart() {
        // Same fixed endpoint as the other fragments; only title_tag changes the request.
        String myUrl_status_show = "http://videostatus-service.example/videostatus_adservice/get_all_video_data.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(myUrl_status_show);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs =
                    new ArrayList<NameValuePair>(3);

            // Category sent in the POST body
            nameValuePairs.add(new BasicNameValuePair(
                    "category", title_tag));
            // Form-encodes the single pair into the body, e.g. category=Heart+Borkern+Video, with
            // spaces sent as plus signs.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            String resposes = EntityUtils.toString(
                    response.getEntity());

            Log.i("Response : ", "" + resposes);

            JSONObject job = new JSONObject(resposes);
            // A missing or non-numeric "success" makes getInt throw JSONException, which the catch
            // turns into a null return.
            success = job.getInt("success");
            if (success == 1) {
                JSONArray jArray = job.getJSONArray(
                        "data");
                // A new list per fetch, so two overlapping fetches don't leave duplicate entries.
                ArrayList<Model> fetched = new ArrayList<>();
                // Every item must carry "name", "video_url" and "img_url"; one missing key throws
                // and drops the entire reply.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    String video_title = jsonObject.getString("name");
                    String video_url = jsonObject.getString("video_url");
                    String thumb_url = jsonObject.getString("img_url");
                    Model model = new Model();
                    model.setVideo_title(video_title);
                    model.setVideo_url(video_url);
                    model.setImage_url(thumb_url);
                    fetched.add(model);
                    // Receives the same list object on each pass as it grows; with an empty "data"
                    // array it is never called.
                    Model.setArrVideoStatus(fetched);
                }
                Log.d("Tag", "" + fetched.size());
                // With zero items this returns an empty list, not null, so onPostExecute empties
                // arrVideoData and Loaad does nothing.
                return fetched;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        } finally {
            // The finally block runs after the return above as well, so the client's connection
            // manager is shut down on each call.
            httpclient.getConnectionManager().shutdown();
        }
        // Returned when "success" is not 1 or after any caught network or JSON exception.
        return null;
    }

    /**
     * An empty list leaves the old adapter and layout in place, so a failed refresh keeps showing
     * the grid that the refresh emptied.
     */
    private void Loaad() {
        // Called on the UI thread. Each non-empty load installs a new adapter over the static list
        // and a new 2-column vertical grid: 9 videos take 5 rows.
        if (arrVideoData.size() > 0) {
            AllVideoAdapter albumsAdapter = new AllVideoAdapter(getActivity(), arrVideoData);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyer_view.setItemAnimator(new DefaultItemAnimator());
            recyer_view.setLayoutManager(linearLayoutManager);

            recyer_view.setAdapter(albumsAdapter);
        }
    }
}
