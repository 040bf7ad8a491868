/*
 * Plain data holders with public fields and defaults, mostly response shapes with state, info and
 * often total, plus nested Info row classes, many of which extend SerializableV1. IndexGoods.Info
 * is the shared product shape: its constructors copy the common fields out of cart, collect,
 * goods, OrderTOJson and yicaigou_goods rows so one type can carry any of them. OrderTOJson marks
 * id with @DbKEY for the Fast.SQLite layer. No class here has behaviour beyond field copying.
 */
package com.zalvalio.yanxiu.utils;

import Fast.Model.SerializableV1;
import Fast.SQLite.DbKEY;

import java.util.List;

public class Model {
	/**
	 * Unlike most other nested Info classes, TypeList.Info does not extend SerializableV1.
	 */
	public static class TypeList{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info{
			public int id=0;
			public String 类别编号="";
			public String 类别名="";
			public String 图片="";
		}
	}
	
	
	public static class CartList{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info extends SerializableV1{
			/**
			 * chk starts at 1 while every other int flag in these classes starts at 0.
			 */
			public int chk=1;
			public String 编号="";
			public String 品名="";
			public String 单位="";
			public float 本站价=0;
			public float 三团价=0;
			public String 图片路径="";
			public String url="";
			public int 是否收藏=0;
			public int 数量 = 0;
			/**
			 * No initializer, so a new instance holds Java's default 0.
			 */
			public int critical_value ;//临界值
		}
	}
	
	public static class GoodsList{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info  extends SerializableV1{
			public String 编号="";
			public String 品名="";
			public String 单位="";
			public float 本站价=0;
			public float 三团价=0;
			public String 图片路径="";
			public String url="";
			public float 价格 = 0;
			public int 数量 = 0;
			public int 是否收藏 = 0;//0 未收藏 1 已收藏
		}
	}
	
	//收藏列表
	public static class CollectList{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info  extends SerializableV1{
			public String 编号="";
			public String 品名="";
			public String 单位="";
			public float 本站价=0;
			public float 三团价=0;
			public String 图片路径="";
			public String url="";
			public int 是否收藏 = 0;//0 未收藏 1 已收藏
		}
	}
	
	//收藏
	public static class Collect{
		public int state=0;
		public String info="";
	}
	
	//查询是否收藏
	public static class IsCollect{
		public int state=0;
		public String info="";
		public int 是否收藏 = 0 ;//0 未收藏 1 已收藏
	}
	
	
	//添加购物车
	public static class AddCart{
		public int state=0;
		public String info="";
	}
	
	
	public static class IndexGoods{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info extends SerializableV1{
			public int id=0;
			public String 编号="";
			public String 品名="";
			public String 单位="";
			public float 本站价=0;
			public float 三团价=0;
			public String 图片路径="";
			public String url="";
			/**
			 * Has no initializer, so it stays null on a new instance, unlike the other String
			 * fields here, which start as "".
			 */
			public String imgurl;
			public int sales = 0; //今日销量
			public int 是否收藏 = 0;//0 未收藏 1 已收藏
			/**
			 * Needed explicitly because the copy constructors below would otherwise remove the
			 * implicit no-argument constructor.
			 */
			public Info(){}
			/**
			 * Copies the eight fields common to both types; id, imgurl and sales keep their
			 * defaults (0, null, 0), and the cart's chk, 数量 and critical_value are not carried
			 * over.
			 */
			public Info(Model.CartList.Info info){
				编号 = info.编号;
				品名 = info.品名;
				单位 = info.单位;
				本站价 = info.本站价;
				三团价 = info.三团价;
				图片路径 = info.图片路径;
				url = info.url;
				是否收藏 = info .是否收藏;
			}
			
			public Info(Model.CollectList.Info info){
				编号 = info.编号;
				品名 = info.品名;
				单位 = info.单位;
				本站价 = info.本站价;
				三团价 = info.三团价;
				图片路径 = info.图片路径;
				url = info.url;
				是否收藏 = info .是否收藏;
			}
			
			/**
			 * The source's 价格 and 数量 are dropped; only the shared eight fields are copied.
			 */
			public Info(Model.GoodsList.Info info){
				编号 = info.编号;
				品名 = info.品名;
				单位 = info.单位;
				本站价 = info.本站价;
				三团价 = info.三团价;
				图片路径 = info.图片路径;
				url = info.url;
				是否收藏 = info .是否收藏;
			}
			
			/**
			 * Only the product fields are copied; the order row's id, 商品编号, 数量 and 单价 are left
			 * behind.
			 */
			public Info(Model.OrderTOJson info){
				编号 = info.编号;
				品名 = info.品名;
				单位 = info.单位;
				本站价 = info.本站价;
				三团价 = info.三团价;
				图片路径 = info.图片路径;
				url = info.url;
				是否收藏 = info .是否收藏;
			}
			
			/**
			 * Same mapping as the GoodsList copy: 价格 and 数量 from the source are not kept.
			 */
			public Info(Model.yicaigou_goods.Info info){
				编号 = info.编号;
				品名 = info.品名;
				单位 = info.单位;
				本站价 = info.本站价;
				三团价 = info.三团价;
				图片路径 = info.图片路径;
				url = info.url;
				是否收藏 = info .是否收藏;
			}
		}
	}
	
	
	/**
	 * Unlike the other response shapes, it has no info field, only state and three counts.
	 */
	public static class Data_Count{
		public int state=0;
		public int collect_count=0;
		public int order_count=0;
		public int goods_count=0;
		
	}
	
	public static class EditInfo{
		public int state=0;
		public String info="";
		public static class Info{
			public String wx昵称="";
			public String wx头像="";
			public String 手机号码="";
			
		}
	}
	
	public static class Login{
		public int state=0;
		/**
		 * Here info is an object, not a String, and is null until assigned.
		 */
		public UserInfo info;
		
		public static class UserInfo{
			public String wx昵称="";
			public String wx头像="";
			public String 手机号="";
		}
	}
	
	//提交订单
	public static class SubmitOrder{
		public int state=0;
		public String info="";
	}
	
	public static class InfoTOJson{
		public String address_id="";
		/**
		 * The amount is held as text with a default of "0", not as a number.
		 */
		public String 总金额="0";
		public String 备注="";
	}
	
	public static class AddressTOJson{
		public String 详细地址="";
		public String 手机号="";
		public String 收货人="";
	}
	
	public static class OrderTOJson{
		/**
		 * The key defaults to 1, so every newly built instance starts with the same key value
		 * until it is set.
		 */
		@DbKEY
		public int id=1;
		public String 商品编号 ="";
		public int 数量=0;
		public float 单价=0;
		
		public String 编号="";
		public String 品名="";
		public String 单位="";
		public float 本站价=0;
		public float 三团价=0;
		public String 图片路径="";
		public String url="";
		public int 是否收藏 = 0; 
		/**
		 * No initializer, so it defaults to 0.
		 */
		public int critical_value ;//临界值
	}
	
	
	public static class OrderList{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info extends SerializableV1{
			public int id=0;
			public String 订单编号="";
			public String 总金额="";
			public String 商品种类数="";
			public String 下单时间="";
			public String 地址="";
			public String 收货人="";
			public String 手机号="";
			public String 备注="";
			public String 是否支付="";
			/**
			 * Null until assigned, so code that walks the child orders must check for null first.
			 */
			public List<Child> 子订单列表;
			public static class Child extends SerializableV1{
				public String 编号="";
				public String 品名="";
				public String 单位="";
				public float 本站价=0;
				public float 三团价=0;
				public String 图片路径="";
				public String url="";
				public float 价格 = 0;
				public int 数量 = 0;
				public int 是否收藏 = 0;
				
			}
		}
	}
	
	
		
	//查询默认地址
	public static class DefaultAddress{
		public int state=0;
		public String info="";
		
	}
	
	public static class AddressList{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info extends SerializableV1{
			/**
			 * Field names are used exactly as spelled; this class uses English names with an int
			 * IsDefault flag, where the others use Chinese names.
			 */
			public String AddresrGuid="";
			public String ConsigneePhone="";
			public String Consignee="";
			public String DetailedAddress="";
			public int IsDefault=0;
		}
	}
	
	public static class Addaddress{
		public int state=0;
		public String info="";
	}
	
	public static class EditAddress{
		public int state=0;
		public String info="";
	}
	
	public static class Delgoods{
		public int state=0;
		public String info="";
	}
	public static class AddFeedBack{
		public int state=0;
		public String info="";
	}
	
	public static class DeleteAddress{
		public int state=0;
		public String info="";
	}
	
	//易采购商品
	public static class yicaigou_goods{
		public int state=0;
		public String info="";
		public int total=0;
		public static class Info extends SerializableV1{
			public String 编号="";
			public String 品名="";
			public String 单位="";
			public float 本站价=0;
			public float 三团价=0;
			public String 图片路径="";
			public String url="";
			public float 价格=0.0f;
			public int 数量=0;
			public int 是否收藏=0;
			/**
			 * The only constructor, and it is empty, so it behaves like the implicit default one.
			 */
			public Info(){
				
			}
		}
	}
}
