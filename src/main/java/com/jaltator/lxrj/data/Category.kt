/*
 * Immutable category with subcategories and a cover. show defaults to true and subCover to null.
 */
package com.jaltator.lxrj.data

data class Category(val name:String,val sub:List<String>,val cover:String,val show:Boolean=true,val subCover:Map<String,String>?=null)
