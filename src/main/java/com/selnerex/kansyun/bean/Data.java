/*
 * Holds one order record as plain strings: buyer, shop and payment identifiers, several cost
 * figures, status values, addresses, times and tracking numbers, plus a list of Order_info
 * entries. It does no parsing, arithmetic or checking; every accessor stores or returns the field
 * as given. The only logic is toString, which writes out every field on one line for inspection.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

public class Data {

    private String uid;

    private String logic_name;

    /**
     * Cost fields here (total_ecosts, logic_costs, goods_costs, total_costs) are all text. This
     * class does no arithmetic, so any total must be parsed and worked out by callers, and nothing
     * checks that the figures agree.
     */
    private String total_ecosts;

    private String id;

    private String sel_id;

    private String pay_type;

    private String refund;

    private String name;

    private String complian_status;

    private String refund_status;

    private String order_memo;

    /**
     * buyer_id, buyer_acount and mobile are independent strings; setting one does not fill or
     * check the others.
     */
    private String buyer_id;

    /**
     * order_number, order_trac_number and logic_number are stored as text, so any leading zeros
     * survive, as they would not in a numeric type.
     */
    private String order_number;

    private String logic_costs;

    private String buyer_acount;

    private String bra_id;

    /**
     * status, refund_status and complian_status are raw strings; no set of allowed values is
     * defined or enforced here.
     */
    private String status;

    /**
     * delivery_address and address are separate fields, and nothing here links them or falls back
     * from one to the other.
     */
    private String delivery_address;

    /**
     * pay_time, add_time and confirm_time are kept as given, with no parsing, format check or
     * ordering between them.
     */
    private String pay_time;

    private String call_id;

    private String order_trac_number;

    private String logic_number;

    private String address;

    private String goods_costs;

    private String add_time;

    private String total_costs;

    private String confirm_time;

    private String call_bonus;

    private String order_type;

    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogic_name() {
        return logic_name;
    }

    public void setLogic_name(String logic_name) {
        this.logic_name = logic_name;
    }

    public String getTotal_ecosts() {
        return total_ecosts;
    }

    public void setTotal_ecosts(String total_ecosts) {
        this.total_ecosts = total_ecosts;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSel_id() {
        return sel_id;
    }

    public void setSel_id(String sel_id) {
        this.sel_id = sel_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComplian_status() {
        return complian_status;
    }

    public void setComplian_status(String complian_status) {
        this.complian_status = complian_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getOrder_memo() {
        return order_memo;
    }

    public void setOrder_memo(String order_memo) {
        this.order_memo = order_memo;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getLogic_costs() {
        return logic_costs;
    }

    public void setLogic_costs(String logic_costs) {
        this.logic_costs = logic_costs;
    }

    public String getBuyer_acount() {
        return buyer_acount;
    }

    public void setBuyer_acount(String buyer_acount) {
        this.buyer_acount = buyer_acount;
    }

    public String getBra_id() {
        return bra_id;
    }

    public void setBra_id(String bra_id) {
        this.bra_id = bra_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public String getOrder_trac_number() {
        return order_trac_number;
    }

    public void setOrder_trac_number(String order_trac_number) {
        this.order_trac_number = order_trac_number;
    }

    public String getLogic_number() {
        return logic_number;
    }

    public void setLogic_number(String logic_number) {
        this.logic_number = logic_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoods_costs() {
        return goods_costs;
    }

    public void setGoods_costs(String goods_costs) {
        this.goods_costs = goods_costs;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTotal_costs() {
        return total_costs;
    }

    public void setTotal_costs(String total_costs) {
        this.total_costs = total_costs;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public String getCall_bonus() {
        return call_bonus;
    }

    public void setCall_bonus(String call_bonus) {
        this.call_bonus = call_bonus;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object and in toString.
     */
    public List<Order_info> getOrder_info() {
        return order_info;
    }

    /**
     * Keeps the caller's list reference; null is accepted and later printed as null by toString.
     */
    public void setOrder_info(List<Order_info> order_info) {
        this.order_info = order_info;
    }

    /**
     * Declared after its accessors, which Java permits; elements are of type Order_info.
     */
    private List<Order_info> order_info;



    /**
     * Lists every field in declaration order, with order_info last. String concatenation prints a
     * null field as the text null instead of throwing, and the list is printed through its own
     * toString, which relies on each Order_info's toString. A field added to the class will not
     * appear here unless it is added to this string by hand. For example, with only uid set to 7,
     * the output begins "Data [uid=7, logic_name=null, total_ecosts=null".
     */
    @Override
    public String toString() {
        return "Data [uid=" + uid + ", logic_name=" + logic_name + ", total_ecosts=" + total_ecosts + ", id=" + id
                + ", sel_id=" + sel_id + ", pay_type=" + pay_type + ", refund=" + refund + ", name=" + name
                + ", complian_status=" + complian_status + ", refund_status=" + refund_status + ", order_memo="
                + order_memo + ", buyer_id=" + buyer_id + ", order_number=" + order_number + ", logic_costs="
                + logic_costs + ", buyer_acount=" + buyer_acount + ", bra_id=" + bra_id + ", status=" + status
                + ", delivery_address=" + delivery_address + ", pay_time=" + pay_time + ", call_id=" + call_id
                + ", order_trac_number=" + order_trac_number + ", logic_number=" + logic_number + ", address="
                + address + ", goods_costs=" + goods_costs + ", add_time=" + add_time + ", total_costs=" + total_costs
                + ", confirm_time=" + confirm_time + ", call_bonus=" + call_bonus + ", order_type=" + order_type
                + ", mobile=" + mobile + ", order_info=" + order_info + "]";
    }



}
