/*
 * Drives a three-step cascading picker: class category, then task category, then task title. Each
 * tapped field fetches its options from the server and shows them in a dialog. The chosen label is
 * written into the view tagged t1, t2 or t3, and the matching id is stored. Picking an earlier
 * step resets the labels and ids of the later steps and clears json. The click handlers refuse a
 * step until the one before it has an id, and the last step stores the whole chosen item
 * serialized into the static json.
 */
package com.zalvalio.childtask;

import Fast.Helper.AlertHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class Questions_Fragment extends Fragment {

    public Questions_Fragment() {
    }

    View contentView;
    public static TextView text;
    /**
     * Static, so it is readable without an instance. It holds the serialized title item, or an
     * empty string after the class or task category changes.
     */
    public static String json = "";
    /**
     * Empty until a class is picked; the task-category click checks it first.
     */
    public String task_class_id = "";
    /**
     * Empty until a task category is picked; the title click checks it first.
     */
    public String type_id = "";

    public static Questions_Fragment newInstance() {
        Questions_Fragment fragment = new Questions_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.questions_fragment, container, false);
        // Views are found by tag string rather than by id.
        contentView.findViewWithTag("班级分类").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GetTaskClass();
            }
        });
        contentView.findViewWithTag("任务分类").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Enforces the step order: a task category cannot be fetched without a class id.
                if (CommonUtily.isNull(task_class_id)) {
                    UtilHelper.MessageShow("请选择选择班级分类");
                } else {
                    GetTaskType(task_class_id);
                }
            }
        });
        contentView.findViewWithTag("任务标题").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtily.isNull(type_id)) {
                    UtilHelper.MessageShow("请选择选任务分类");
                } else {
                    // Both stored ids are sent, because the title endpoint filters by class and
                    // category together.
                    GetTaskItem(task_class_id, type_id);
                }
            }
        });
        return contentView;
    }

    /**
     * 获取班级分类
     */
    public void GetTaskClass() {
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        new Connect(getActivity()).get(CommonUtily.url1 + "/YB/GetTaskClass", new Connect.HttpListener() {
            @Override
            public void success(String response) {
                TaskClass task = new TaskClass();
                // Two-pass parse: first the wrapper, then its info string into the list.
                JsonHelper.JSON(task, response);
                List<TaskClass.Info> info = new ArrayList<>();
                JsonHelper.JSON(info, TaskClass.Info.class, task.info);
                AlertHelper alertHelper = new AlertHelper(getActivity());
                alertHelper.setTitle("请选择分类");
                for (TaskClass.Info i : info) {
                    // The dialog shows class_name and returns the id as a string value to
                    // onItemSelected.
                    alertHelper.addItem(i.class_name, i.id + "");
                }
                alertHelper.show(new AlertHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String key, String value) {
                        ((TextView) contentView.findViewWithTag("t1")).setText(key);
                        // A new class invalidates the later steps, so their labels, type_id and
                        // json are reset here.
                        task_class_id = value;
                        ((TextView) contentView.findViewWithTag("t2")).setText("请选择");
                        ((TextView) contentView.findViewWithTag("t3")).setText("请选择");
                        type_id = "";
                        json = "";
                    }
                });
            }

            @Override
            public void progress(int progress, int sum) {
            }

            @Override
            public void fail(int id, String error) {
            }

            @Override
            public void finish() {
                // Hidden in finish, because success and fail leave the progress indicator alone.
                UtilHelper.MessageShowProHide();
            }
        });
    }

    /**
     * 获取任务分类
     *
     * @param task_class_id 班级id
     */
    public void GetTaskType(String task_class_id) {
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        // The id is concatenated into the query without encoding.
        new Connect(getActivity()).get(CommonUtily.url1 + "/YB/GetTaskType?task_class_id=" + task_class_id, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                TaskClass task = new TaskClass();
                JsonHelper.JSON(task, response);
                List<TaskClass.Info> info = new ArrayList<>();
                JsonHelper.JSON(info, TaskClass.Info.class, task.info);
                AlertHelper alertHelper = new AlertHelper(getActivity());
                alertHelper.setTitle("请选择分类");
                for (TaskClass.Info i : info) {
                    // Task categories are labelled by category_name, and classes by class_name.
                    alertHelper.addItem(i.category_name, i.id + "");
                }
                alertHelper.show(new AlertHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String key, String value) {
                        ((TextView) contentView.findViewWithTag("t2")).setText(key);
                        ((TextView) contentView.findViewWithTag("t3")).setText("请选择");
                        // task_class_id is kept; only the title step (t3 and json) is reset.
                        type_id = value;
                        json = "";
                    }
                });
            }

            @Override
            public void progress(int progress, int sum) {
            }

            @Override
            public void fail(int id, String error) {
            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }
        });
    }

    /**
     * 获取任务标题
     *
     * @param task_class_id 班级id
     * @param type_id       任务类型id
     */
    public void GetTaskItem(String task_class_id, String type_id) {
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        new Connect(getActivity()).get(CommonUtily.url1 + "/YB/GetTaskItem?task_class_id=" + task_class_id + "&type_id=" + type_id, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                TaskClass task = new TaskClass();
                JsonHelper.JSON(task, response);
                final List<TaskClass.Info> info = new ArrayList<>();
                JsonHelper.JSON(info, TaskClass.Info.class, task.info);
                AlertHelper alertHelper = new AlertHelper(getActivity());
                alertHelper.setTitle("请选择标题");
                for (int i = 0; i < info.size(); i++) {
                    // The value is the list index, not a server id, so the selection can be mapped
                    // back to the full Info object.
                    alertHelper.addItem(info.get(i).title, i + "");
                }
                alertHelper.show(new AlertHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String key, String value) {
                        ((TextView) contentView.findViewWithTag("t3")).setText(key);
                        // The index string is parsed back; for example, picking the third title
                        // gives "2", and info.get(2) is serialized whole into json.
                        json = JsonHelper.ToJSON((Object) info.get(Integer.parseInt(value)));
                    }
                });
            }

            @Override
            public void progress(int progress, int sum) {
            }

            @Override
            public void fail(int id, String error) {
            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }
        });
    }

    /**
     * One reply shape shared by all three endpoints. Each endpoint's dialog reads a different
     * label field: class_name, category_name or title.
     */
    public static class TaskClass {
        public int total;
        public String info;

        public static class Info {
            public int id;
            public String title;
            public String content;
            public int task_class_id;
            public String task_type_id;
            public String category_name;//任务分类
            public String class_name;//班级分类
            public String add_time;
            public String files;
            public int sort;
        }
    }

}
