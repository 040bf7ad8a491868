/*
 * Copies values between a plain model object and views through reflection, matching each declared
 * field of the model to the view whose tag equals the field name. The set overloads either inflate
 * a template layout into a panel or take an existing view, then push each field's value into its
 * matching text or edit view. get builds a fresh instance of a class and reads the texts back into
 * its fields. The template root is kept in mTemplates and every matched view is recorded in data,
 * so getView and the onSet callback see what the last bind found.
 */
package Fast.View;

import Fast.Helper.DateTimeHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MVC中的视图辅助器，模型绑定数据到视图
 * text:	Text,EditText,Button
 * usage:
 * 1.给Activity上需要设置值的项目，添加Tag属性，其值为类的字段名称
 * 2.操作 binder = new ModelBinding(this);
 */
public class ModelBinding {
	private static final String TAG = "ModelBinding";
	private Context context;
	
	public ModelBinding(Context context){
		this.context = context;
	}
	//模板布局
	private View mPanel,mTemplates;
	public View set(LinearLayout Panel,int TemplatesLayout_ID,Object model){
		return set((View)Panel, TemplatesLayout_ID, model, true);
	}
	public View set(View Panel,int TemplatesLayout_ID,Object model){
		return set(Panel, TemplatesLayout_ID,model,true);
	}
	public View set(LinearLayout Panel,int TemplatesLayout_ID,Object model,boolean is_readonly){
		return set((View)Panel, TemplatesLayout_ID, model,is_readonly);
	}	
	/**
	 * Inflates the template with no parent and attaches it only when the panel is a LinearLayout
	 * or RelativeLayout. For any other panel type the template is still bound and returned, but it
	 * is left unattached.
	 */
	public View set(View Panel,int TemplatesLayout_ID,Object model,boolean is_readonly){
		mPanel = Panel;
		mTemplates =  LayoutInflater.from(context).inflate(TemplatesLayout_ID,null);
		if (Panel instanceof LinearLayout)
			((LinearLayout)mPanel).addView(mTemplates);
		if (Panel instanceof RelativeLayout)
			((RelativeLayout)mPanel).addView(mTemplates);
		set(mTemplates, model,is_readonly);
		return mTemplates;
	}
	public View getTemplates(){
		return mTemplates;
	}
	//===========================================================================//
	/**
	 * 绑定参数
	 * @param templates
	 * @param model
	 */
	public void set(View templates,Object model){
		// Wraps the three-argument bind with is_readonly set to true. Per-field errors are already
		// caught inside, so this outer catch only sees failures outside the field loop.
		try {
			set(templates,model,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps field name to matched view. It is rebuilt empty at the start of every set call, added
	 * to by get, and read by getView.
	 */
	private Map<String, View> data;
	/**
	 * 绑定参数
	 * @param templates
	 * @param model
	 */
	public void set(View templates,Object model,boolean is_readonly){
		// The reset happens before the null check, so binding a null model leaves an empty map and
		// skips the onSet callback.
		data=new HashMap<String, View>();
		mTemplates = templates;
		if (model ==null)return;
		@SuppressWarnings("unchecked")
		Class<? extends Object> obj = (Class<? extends Object>) model.getClass();
		// Only fields declared on the model's own class are visited, not inherited ones. Each
		// field is tried separately so one failure does not stop the rest.
		Field[] fields=obj.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            try {
				setValue(model,field,is_readonly);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // Fires once after all fields, with every tag-matched view, including image or other views
        // that received no value.
        if (onSet!=null)
        	onSet.CallbackView(data);
	}
	private enum ViewType{
		Text,//文本框
		Edit,//编辑框
		Image,//图片
		View//其他视图
	}
	private class ViewEx{
		public ViewType viewType;
		public View view;
		public ViewEx(ViewType viewType,View view){
			this.viewType=viewType;
			this.view=view;
		}
	}
	/**
	 * EditText is tested before TextView because it is a subclass; in the other order every edit
	 * box would be classed as Text. Button and other TextView subclasses fall into Text. Returns
	 * null when no view carries the tag.
	 */
	private ViewEx getViewLbl(String Name){
		View view = mTemplates.findViewWithTag(Name);
		if (view!=null){
			if(view instanceof EditText)
				return new ViewEx(ViewType.Edit, view);
			else if(view instanceof TextView)
				return new ViewEx(ViewType.Text, view);
			else if(view instanceof ImageView)
				return new ViewEx(ViewType.Image, view);
			else
				return new ViewEx(ViewType.View, view);
		}else
			return null;
	}
	/**
	 * 设置属性值
	 * @param object
	 * @param f
	 * @throws Exception
	 */
	private void setValue(Object object,Field f,boolean is_readonly) throws Exception{
	     f.setAccessible(true);//设置此对象的 accessible 标志为 true
	     String Name = f.getName();
	     // A null field value becomes an empty string for the text cases; the Date branches read
	     // the field again instead of using this.
	     String Value = f.get(object)==null?"":f.get(object).toString();
	     // Class.toString gives names such as "class java.lang.String", or just "int" for
	     // primitives. The suffix checks below therefore match both Integer and int, but only
	     // primitive float, since the boxed type ends in "Float".
	     String type = f.getType().toString();
	     ViewEx view = getViewLbl(Name);
	     if (view!=null)
	     switch(view.viewType){
			case Text:
				if (type.endsWith("Date")) {
					String str = DateTimeHelper.formatToStr((Date)f.get(object),"yyyy-MM-dd HH:mm:ss");
					((TextView)view.view).setText(str);
				}
				if (type.endsWith("String")) {
					((TextView)view.view).setText(Value);
				}
				if (type.endsWith("Integer") || type.endsWith("int")) {
					((TextView)view.view).setText(Value);
				}
				if (type.endsWith("float")) {
					((TextView)view.view).setText(Value);
				}
	    	    break;
	    	case Edit:
	    		if (type.endsWith("Date")) {
					String str = DateTimeHelper.formatToStr((Date)f.get(object),"yyyy-MM-dd HH:mm:ss");
					((EditText)view.view).setText(str);
				}
				if (type.endsWith("String")) {
					((EditText)view.view).setText(Value);
				}
				if (type.endsWith("Integer") || type.endsWith("int")) {
					((EditText)view.view).setText(Value);
				}
				if (type.endsWith("float")) {
					((EditText)view.view).setText(Value);
				}
	    	    break;
	    	}
	     // Views are recorded even when their type received no value, such as image views.
	     if (view!=null)
	    	 data.put(Name, view.view);
	}
	/**
	 * 获取属性值
	 * @param object
	 * @param f
	 * @throws Exception
	 */
	private void getValue(Object object,Field f)throws Exception{
	     // Works in reverse of setValue: it reads the matched view's text and converts it by the
	     // field's type name. A parse error, such as empty text for an int field, is thrown to
	     // get, which logs it and leaves that field at its default.
	     f.setAccessible(true);//设置此对象的 accessible 标志为 true
	     String Name = f.getName();
	     String type = f.getType().toString();
	     ViewEx view = getViewLbl(Name);
	     String value;
	     if (view!=null)
	     switch(view.viewType){
	     	case Text:
                 TextView objText = (TextView)view.view;
                 value = objText.getText().toString();
        		 if(type.endsWith("Date")){
        			Date str = DateTimeHelper.formatToDate(value,"yyyy-MM-dd HH:mm:ss");
 					f.set(object,str);
 				}
        		 if(type.endsWith("Integer")||type.endsWith("int")){
 					 f.set(object,Integer.parseInt(value));
 				}
 				 if(type.endsWith("float")){
 					f.set(object,Float.parseFloat(value));
 				}
 				 if(type.endsWith("String")){
 					f.set(object,value);	
 				}
	    	     break;
	     	case Edit:
                 EditText objEditText = (EditText)view.view;
                 value = objEditText.getText().toString();
        		 if(type.endsWith("Date")){
        			Date str = DateTimeHelper.formatToDate(value,"yyyy-MM-dd HH:mm:ss");
 					f.set(object,str);
 				}
        		 if(type.endsWith("Integer")||type.endsWith("int")){
 					 f.set(object,Integer.parseInt(value));
 				}
 				 if(type.endsWith("float")){
 					f.set(object,Float.parseFloat(value));
 				}
 				 if(type.endsWith("String")){
 					f.set(object,value);	
 				}
	    	     break;
	     }
	     if (view!=null)
      	 data.put(Name, view.view);
	}
	/**
	 * 取得值
	 * @param cls
	 * @param templates
	 * @return
	 */
	public <T> T get(Class<T> cls,View templates){
		// cls needs an accessible no-argument constructor; if creating the instance fails, null is
		// returned. Fields are looked up in the given templates view, which also replaces
		// mTemplates.
		mTemplates = templates;
		T obj = null;
		try {
			obj = cls.newInstance();
			Field[] fields = cls.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				try {
					getValue(obj, field);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	public View getView(String tag){
		Iterator<Map.Entry<String, View>> it;
		// Returns null for any tag the last bind did not match.
		if (data.containsKey(tag)){
			it= data.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, View> item = it.next();
				if (item.getKey().equals(tag)){
					return item.getValue();
				}
			}
		}
		return null; 
	}
	//===========================================================================//
	//监听绑定
	public interface SetListener{
		void CallbackView(Map<String, View> data);
	}
	/**
	 * Assign this before calling set. It is invoked at the end of each bind that has a non-null
	 * model.
	 */
	public SetListener onSet=null;
}
